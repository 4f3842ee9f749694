/*
 * A stateless singleton Consumer that accepts a TopicList and discards it, used as a success
 * callback.
 */
package com.zalnera.social.ui.quora.self.answer

import com.zalnera.social.bean.topic.TopicList
import io.reactivex.functions.Consumer

internal object TopicListIgnorer : Consumer<TopicList> {
    override fun accept(data: TopicList) {
        //ignore
    }
}
