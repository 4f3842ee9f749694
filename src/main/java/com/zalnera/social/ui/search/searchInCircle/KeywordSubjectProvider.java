/*
 * Exposes an RxJava Subject of keyword strings; implementations must return a non-null subject.
 */
package com.zalnera.social.ui.search.searchInCircle;

import android.support.annotation.NonNull;

public interface KeywordSubjectProvider {
    @NonNull
    io.reactivex.subjects.Subject<String> getKeywordSubject();
}
