/*
 * Holds a string constant used as a key, per its note, for whether a screen came from the question
 * list.
 */
package com.zalnera.social.ui.topic.view;

import android.support.annotation.NonNull;

public final class TopicViewKeys {

    /**
     * 是否来自提问列表页
     */
    @NonNull
    public static final String quoraListFragmentKey = "from_quora_list_fragment";


}
