/*
 * Extends CommonList with one extra string field, topic_search_em_identity.
 */
package com.zalnera.social.bean.search;

import com.zalnera.android.basic.bean.CommonList;

public class SearchTopicList<T> extends CommonList<T>{
    public String topic_search_em_identity ;
}
