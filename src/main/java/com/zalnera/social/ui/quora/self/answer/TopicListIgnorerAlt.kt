/*
 * Does the same as TopicListIgnorer and discards the TopicList; getAllReceivedAnswer subscribes
 * it.
 */
package com.zalnera.social.ui.quora.self.answer

import com.zalnera.social.bean.topic.TopicList
import io.reactivex.functions.Consumer

internal object TopicListIgnorerAlt : Consumer<TopicList> {
    override fun accept(data: TopicList) {
        //ignore
    }
}
