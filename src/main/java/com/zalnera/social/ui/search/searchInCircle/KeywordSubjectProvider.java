package com.zalnera.social.ui.search.searchInCircle;

import unnamed.NonNull2;

/**
 * Supplies the subject that carries keyword changes to listeners.
 */
public interface KeywordSubjectProvider {
    @NonNull2
    io.reactivex.subjects.aux<String> getKeywordSubject();
}
