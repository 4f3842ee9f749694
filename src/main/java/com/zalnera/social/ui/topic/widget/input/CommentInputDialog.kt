/*
 * Edits and publishes one comment from a dialog anchored at the bottom of the screen. newInstance
 * packs the topic id, the optional reply id and the reply name as strings into the arguments.
 * onCreateView parses them, sets the hint and restores any draft cached under the same topic and
 * reply pair. The send button posts a PostCommentData through CommentService. The shared sent flag
 * then decides in onDismiss whether the current text goes back into CommentDraftCache, so a
 * published comment leaves no draft while any other close keeps one.
 */
package com.zalnera.social.ui.topic.widget.input

import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import com.zalnera.android.basic.network.entity.EntitySubscriber
import com.zalnera.social.R
import com.zalnera.social.bean.post.PostCommentData
import com.zalnera.social.bean.topic.CommentData
import com.zalnera.social.post.CommentDraftCache
import unnamed.CommentService
import unnamed.ToastUtil

/**
 * The box at the bottom of the screen in which a comment on a topic (or a reply to one of its
 * comments) is written and sent. Text not sent is kept as a draft for the next time.
 */
class CommentInputDialog : DialogFragment() {

    /**
     * Both ids come from string arguments, and a missing or non-numeric value such as "abc"
     * becomes 0. The pair (topicId, replyId) is the draft key on both read and write.
     */
    private var topicId = 0L
    private var replyId = 0L
    /**
     * Set only after the server accepts the comment; onDismiss reads it to skip saving a draft.
     */
    private var sent = false
    private lateinit var input: EditText

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_comment_input, container, false)
        val args = arguments ?: Bundle()
        topicId = args.getString("topic_id")?.toLongOrNull() ?: 0L
        replyId = args.getString("reply_id")?.toLongOrNull() ?: 0L
        input = view.findViewById(R.id.et_comment_input)!!
        val replyName = args.getString("reply_name")
        // An empty or missing reply name gives the plain comment hint; otherwise the hint names
        // the person being replied to.
        input.hint = if (TextUtils.isEmpty(replyName)) "写评论…" else "回复 $replyName"
        CommentDraftCache.getDraft(topicId, replyId)?.let {
            input.setText(it)
            // The cursor goes after the restored text, so typing continues where the draft ended.
            input.setSelection(it.length)
        }
        val send = view.findViewById<TextView>(R.id.tv_comment_send)!!
        send.setOnClickListener { send(send) }
        return view
    }

    override fun onStart() {
        super.onStart()
        // Pins the dialog full width at the bottom and asks for the soft keyboard; focusing the
        // input below gives the keyboard its target.
        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        }
        input.requestFocus()
    }

    private fun send(button: View) {
        val content = input.text.toString()
        // Text made only of whitespace counts as empty, so nothing is sent.
        if (content.isBlank()) {
            ToastUtil.show("请输入评论内容")
            return
        }
        // Disabled until the request ends, so a second tap cannot post the same comment twice;
        // onError turns it back on.
        button.isEnabled = false
        val data = PostCommentData()
        data.content = content
        data.topic_id = topicId
        data.reply_id = replyId
        CommentService.publish(data).subscribe(object : EntitySubscriber<CommentData>() {
            override fun onNext(comment: CommentData) {
                sent = true
                // The response can arrive after the host has saved its state, when a plain dismiss
                // would throw; this variant dismisses anyway.
                dismissAllowingStateLoss()
            }

            override fun onError(e: Throwable) {
                button.isEnabled = true
                super.onError(e)
            }
        })
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Any close other than a successful send stores the text, even an empty one, and it
        // replaces an older draft with the same key.
        if (!sent) CommentDraftCache.saveDraft(topicId, replyId, input.text.toString())
        super.onDismiss(dialog)
    }

    companion object {
        /**
         * replyId and replyName may be null for a top-level comment; they then parse to 0 and give
         * the default hint.
         */
        fun newInstance(topicId: String, replyId: String?, replyName: String?): CommentInputDialog {
            val dialog = CommentInputDialog()
            dialog.arguments = Bundle().apply {
                putString("topic_id", topicId)
                putString("reply_id", replyId)
                putString("reply_name", replyName)
            }
            return dialog
        }
    }
}
