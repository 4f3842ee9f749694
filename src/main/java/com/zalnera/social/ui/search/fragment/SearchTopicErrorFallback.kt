/*
 * Turns any Throwable from a topic search into a SearchTopicList built with no arguments, emitted
 * in place of the error.
 */
package com.zalnera.social.ui.search.fragment

import com.zalnera.social.bean.search.SearchTopicList
import com.zalnera.social.bean.topic.TopicDetailEntity
import io.reactivex.functions.Function

object SearchTopicErrorFallback: Function<Throwable, SearchTopicList<TopicDetailEntity>> {
    override fun apply(it: Throwable): SearchTopicList<TopicDetailEntity> = SearchTopicList()
}
