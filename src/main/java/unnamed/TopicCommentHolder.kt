/*
 * Holds the comment, reply and user lists for one topic and flattens them into the single items
 * list. When showUsers is set, items holds only the users; otherwise it holds the comments
 * followed by the replies.
 */
package unnamed

import com.zalnera.social.bean.User
import com.zalnera.social.bean.topic.CommentData
import com.zalnera.social.ui.topic.detail.CommentContract

class TopicCommentHolder(val topicId: String, val view: CommentContract.TopicCommentView) {

    var items = arrayListOf<Any>()
    var comments = arrayListOf<CommentData>()
    var replies = arrayListOf<CommentData>()
    var users = arrayListOf<User>()
    var showUsers = false

    fun rebuildItems(): TopicCommentHolder {
        // Cleared first so repeated rebuilds replace the contents rather than duplicate them.
        items?.clear()

        when (showUsers) {
            true -> users.let { items?.addAll(it) }
            else -> {
                comments.let { items?.addAll(it) }
                replies.let { items?.addAll(it) }
            }
        }
        return this
    }

    fun refresh() {
        rebuildItems()
    }

}
