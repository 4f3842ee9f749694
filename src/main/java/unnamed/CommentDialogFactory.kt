/*
 * Hands the topic id and the optional reply id and name straight to CommentInputDialog.newInstance
 * and returns that dialog; showing it is left to the caller.
 */
package unnamed

import android.support.v4.app.DialogFragment
import com.zalnera.social.ui.topic.widget.input.CommentInputDialog

/**
 * Makes the box in which a comment on a topic, or a reply to one of its comments, is written.
 */
object CommentDialogFactory {

    fun create(topicId: String, replyId: String?, replyName: String?): DialogFragment? =
            CommentInputDialog.newInstance(topicId, replyId, replyName)
}
