/*
 * Fetches the topic's detail again and posts the result to MessageCenter under code 32, for any
 * screen that listens for it.
 */
package unnamed

import com.zalnera.android.basic.messagecenter.MessageCenter
import com.zalnera.android.basic.network.entity.EntitySubscriber
import com.zalnera.social.bean.topic.TopicDetailEntity

/**
 * A paid topic was bought: its detail is loaded again and posted as a topic update (message 32),
 * so the lists and the detail screen showing it unlock it.
 */
object TopicBoughtEvent {
    fun post(topicId: String) {
        ApiClient.create(TopicLikeApi::class.java).getTopicDetail(topicId)
                .compose(RequestTransformer())
                .subscribe(object : EntitySubscriber<TopicDetailEntity>() {
                    override fun onNext(topic: TopicDetailEntity) {
                        MessageCenter.getInstance().post(32, topic)
                    }
                })
    }
}
