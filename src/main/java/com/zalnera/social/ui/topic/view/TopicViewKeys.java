package com.zalnera.social.ui.topic.view;

import unnamed.NonNull2;

/**
 * Holds shared key strings used by the topic views.
 */
public final class TopicViewKeys {

    /**
     * 是否来自提问列表页
     */
    @NonNull2
    public static final String quoraListFragmentKey = "from_quora_list_fragment";


}
