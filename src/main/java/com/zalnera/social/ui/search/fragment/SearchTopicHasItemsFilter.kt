/*
 * Lets a topic search response through only when its items list is non-null; responses with null
 * items are dropped.
 */
package com.zalnera.social.ui.search.fragment

import com.zalnera.social.bean.search.SearchTopicList
import com.zalnera.social.bean.topic.TopicDetailEntity
import io.reactivex.functions.Predicate

object SearchTopicHasItemsFilter : Predicate<SearchTopicList<TopicDetailEntity>> {
    override fun test(it: SearchTopicList<TopicDetailEntity>) = it.items != null
}
