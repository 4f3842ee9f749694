/*
 * Error handler for the paged topic request: whatever the Throwable, it yields a new
 * SearchTopicList made with no arguments.
 */
package com.zalnera.social.ui.search.fragment

import com.zalnera.social.bean.search.SearchTopicList
import com.zalnera.social.bean.topic.TopicDetailEntity
import io.reactivex.functions.Function

object SearchTopicErrorMapper : Function<Throwable, SearchTopicList<TopicDetailEntity>> {
    override fun apply(it: Throwable): SearchTopicList<TopicDetailEntity> = SearchTopicList()
}
