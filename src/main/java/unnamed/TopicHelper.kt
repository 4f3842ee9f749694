/*
 * Two entry points: one records a topic view with AnalyticsTracker, the other reloads a topic
 * through TopicBoughtEvent.
 */
package unnamed

import com.zalnera.social.bean.topic.TopicDetailEntity

/**
 * What opening or commenting a topic sets off.
 */
object TopicHelper {

    /** A topic is opened: counted as a view for analytics. */
    fun recordView(entity: TopicDetailEntity) {
        AnalyticsTracker.logEventWithParams("view_topic", mapOf("topic_id" to entity.id))
    }

    /** The user commented a comment-to-read topic: it is loaded again, now readable. */
    fun markCommentRead(topicId: String) {
        // This reuses the bought-topic flow, so listeners get the reloaded detail under message
        // 32.
        TopicBoughtEvent.post(topicId)
    }
}
