/*
 * Implementers write only showTopic and topicRefresh; updateTopic and reload are defaults that
 * forward to them, so the detail screen can call either name. As a ScrollableViewProvider, the
 * page also hands the detail screen its scrollable view.
 */
package unnamed

import com.zalnera.android.basic.widget.ScrollHelper
import com.zalnera.social.bean.topic.TopicDetailEntity

/**
 * A comment list page of the topic detail screen: it scrolls inside the detail, loads its
 * comments again when the detail is pulled to refresh, and gets the topic when it changes.
 */
interface CommentClickListener : ScrollHelper.ScrollableViewProvider {

    fun showTopic(topic: TopicDetailEntity)

    /** Loads the comments again from the first page. */
    fun topicRefresh()

    /** The detail screen loaded the topic again. */
    fun updateTopic(topic: TopicDetailEntity) = showTopic(topic)

    /** The detail screen was pulled to refresh. */
    fun reload() = topicRefresh()
}
