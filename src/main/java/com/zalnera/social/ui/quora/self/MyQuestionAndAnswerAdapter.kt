/*
 * Shows the signed-in user's questions in a RecyclerView, using one row layout for answered
 * questions and another for unanswered ones. The layout resource id serves as the view type, so
 * getItemViewType and onCreateViewHolder must agree on which id maps to which holder. Each holder
 * fills in the source circle, creator, time and linked content, and sends delete taps back to the
 * adapter through QuestionDeleteView. The adapter then calls the delete API and removes the
 * matching row when the response arrives. mType is handed to every holder and selects the header
 * text and whether the reply button is shown.
 */
package com.zalnera.social.ui.quora.self

import android.app.Activity
import android.content.Context
import android.support.v4.content.ContextCompat
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.zalnera.android.basic.extension.inflate2
import com.zalnera.android.basic.network.entity.EntitySubscriber
import com.zalnera.android.basic.network.entity.ResponseBody
import com.zalnera.android.basic.widget.IconView
import com.zalnera.android.network.image.WitImageView
import com.zalnera.social.R
import com.zalnera.social.bean.quora.Question
import com.zalnera.social.ui.post.PostNavigator
import com.zalnera.social.util.TopicLinkUtil
import com.zalnera.social.widget.setShapeBackground
import com.qualeno.robin.Router
import unnamed.ApiClient
import unnamed.BaseCleverHolder
import unnamed.BaseRecyclerAdapter
import unnamed.CollectionUtils
import unnamed.DateFormatter
import unnamed.DensityUtil
import unnamed.SchedulerProvider
import unnamed.QuestionApi
import unnamed.QuestionDeleteView
import java.util.Date
import java.util.HashMap

/**
 * mType is compared with mineType and replyType inside the holders. Values other than 0 and 1
 * behave like replyType in the answered header and like mineType for the reply button.
 */
class MyQuestionAndAnswerAdapter(context: Context, val mType: Int) : BaseRecyclerAdapter<BaseCleverHolder<in Question>, Question>(context), QuestionDeleteView {

    /**
     * Created on first access, which is the first delete tap, and reused after that.
     */
    val questionApi: QuestionApi by lazy { ApiClient.create(QuestionApi::class.java) }

    companion object {
        /**
         * When mType equals this value, the answered holder shows the "created a question" header
         * instead of the received-question header.
         */
        private val mineType = 0

        /**
         * Only the unanswered holder checks this value, to decide whether the reply button is
         * visible.
         */
        private val replyType = 1

    }

    override fun bindItem(holder: BaseCleverHolder<in Question>?, i: Int) {
        try {
            // Exceptions from the item lookup or from setData are printed and swallowed, so the
            // row may be left partly bound instead of crashing the list.
            holder?.setData(getItems()[i])
        } catch (e: Exception) {
            e.printStackTrace()

        }
    }

    override fun onDeleteIconClicked(questionId: Int, position: Int) {
        val map = HashMap<String, Int>()
        // The delete request sends only the question id. The position argument is not used by this
        // method.
        map["question_id"] = questionId
        questionApi.deleteQuestion(map).compose(SchedulerProvider.applySchedulers()).subscribe(object : EntitySubscriber<ResponseBody<String>>() {
            override fun onNext(t: ResponseBody<String>) {
                // The row is looked up by question id when the response arrives, since earlier
                // removals may have shifted the position captured at tap time.
                val index = getItems().indexOfFirst { (it as Question).id == questionId }
                // If the row has already been removed, indexOfFirst returns -1 and nothing is
                // changed.
                if (index >= 0) {
                    removeItemAt(index)
                }

            }
        })

    }

    override fun getItemCount(): Int {
        return CollectionUtils.size(getItems())
    }

    override fun getItemViewType(i: Int): Int {
        val question = getItems()[i] as Question
        // Both conditions are needed for the answered layout. For example, a question with an
        // answer but topic_id 0 still uses the unanswered layout.
        return if (question.answer != null && question.topic_id > 0) {
            R.layout.item_self_quora_question_already_answered
        } else {
            R.layout.item_self_quora_question_unanswered
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): BaseCleverHolder<in Question> {
        // Any view type other than the unanswered layout id gets the answered holder.
        return if (i == R.layout.item_self_quora_question_unanswered)
            MyQuestionUnAnswerHolder(parent.inflate2(R.layout.item_self_quora_question_unanswered), mType, this)
        else MyQuestionAnsweredHolder(parent.inflate2(R.layout.item_self_quora_question_already_answered), mType, this)
    }

    /**
     * answered question holder
     */
    class MyQuestionAnsweredHolder(view: View, val mTYPE_: Int, val deleteIconClickListener: QuestionDeleteView) : BaseCleverHolder<Question>(view) {
        /**
         * Views are looked up once, when the holder is created, and reused on every rebind.
         */
        var ll_source_layout: LinearLayout = view.findViewById(R.id.ll_source_layout)
        var tv_circle_name: TextView = view.findViewById(R.id.tv_circle_name)
        var tv_right_arrow: TextView = view.findViewById(R.id.tv_right_arrow)
        var view_divider: View = view.findViewById(R.id.view_divider)
        var iv_avatar: WitImageView = view.findViewById(R.id.iv_avatar)
        var tv_creater_name: TextView = view.findViewById(R.id.tv_creater_name)
        var tv_updated_time: TextView = view.findViewById(R.id.tv_updated_time)
        var tv_question_answer_content: TextView = view.findViewById(R.id.tv_question_answer_content)
        var tv_question_content: TextView = view.findViewById(R.id.tv_question_content)
        var tv_question_header: TextView = view.findViewById(R.id.tv_question_header)
        var tv_delete_this_question: IconView = view.findViewById(R.id.tv_delete_this_question)
        override fun setData(data: Question?) {
            data?.let {
                val circle = data.circle

                // The source row is shown only for a circle that is not public; a null circle
                // hides it. Both branches set visibility because recycled rows may still show the
                // previous item's state.
                if (circle != null && !circle.for_public) {


                    ll_source_layout.visibility = View.VISIBLE
                    view_divider.visibility = View.VISIBLE


                    val sources = "来自 ${data.circle.name}"
                    val split = SpannableString(sources)
                    val foregreColor = ContextCompat.getColor(itemView.context, R.color.color_coral)
                    // The coloured span starts at 3 so it skips "来自" and the following space. For
                    // a circle named "Art", the text is 6 characters long and characters 3 to 6
                    // are coloured.
                    split.setSpan(ForegroundColorSpan(foregreColor), 3, split.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    tv_circle_name.text = split
                    ll_source_layout.setOnClickListener { Router.open(it.context, "wits://localhost/circles/${data.circle.id}") }

                } else {
                    ll_source_layout.visibility = View.GONE
                    view_divider.visibility = View.GONE
                }

                iv_avatar.load(data.creator.avatar)
                tv_creater_name.text = data.creator.display_name
                // created_at is in seconds, while Date expects milliseconds.
                val date = Date(data.created_at * 1000)
                tv_updated_time.text = DateFormatter.format(date)


                val context = itemView.context
                val answer = data.answer
                // Passes -1 where the question text passes its icon resource.
                tv_question_answer_content.text = TopicLinkUtil.buildLinkedText(context, -1, answer.content, answer.content_args)


                // Any mType other than mineType is treated here as a question the user received.
                if (mTYPE_ == mineType) {
                    tv_question_header.text = "你创建了一个问题"
                } else {

                    // A null or empty display name falls back to the generic received-question
                    // text.
                    tv_question_header.text = if (TextUtils.isEmpty(data.creator?.display_name ?: "")) "你收到了一个问题" else "${data.creator?.display_name
                            ?: ""}向你提出了一个问题:"
                }
                val icon = if (data.is_private) {
                    R.mipmap.ic_question_private_small
                } else {
                    R.mipmap.ic_question_small
                }

                tv_question_content.text = TopicLinkUtil.buildLinkedText(tv_question_content.context, icon, data.content, data.content_args)
                // The answer page opens only when an answerer is set and the holder is still bound
                // to a position. adapterPosition is -1 while the holder is detached.
                itemView.setOnClickListener {
                    if (data.answerer != null && adapterPosition >= 0) {

                        Router.open(it.context, "wits://localhost/topics/${data.answer.id}")

                    }
                }

                tv_delete_this_question.setOnClickListener {
                    // Both the position and the id are checked, so the adapter never gets a stale
                    // row or a non-positive id.
                    if (adapterPosition >= 0 && data.id > 0) {
                        deleteIconClickListener.onDeleteIconClicked(data.id, adapterPosition)
                    }
                }

            }

        }


    }

    /**
     * unAnswer type holder
     */
    class MyQuestionUnAnswerHolder(view: View, val mTYPE_: Int, val deleteIconClickListener: QuestionDeleteView) : BaseCleverHolder<Question>(view) {
        var ll_source_layout: LinearLayout = view.findViewById(R.id.ll_source_layout)
        var tv_circle_name: TextView = view.findViewById(R.id.tv_circle_name)
        var tv_right_arrow: TextView = view.findViewById(R.id.tv_right_arrow)
        var view_divider: View = view.findViewById(R.id.view_divider)
        var iv_avatar: WitImageView = view.findViewById(R.id.iv_avatar)
        var tv_creater_name: TextView = view.findViewById(R.id.tv_creater_name)
        var tv_updated_time: TextView = view.findViewById(R.id.tv_updated_time)
        var tv_question_content: TextView = view.findViewById(R.id.tv_question_content)
        var tv_reply_question: TextView = view.findViewById(R.id.tv_reply_question)
        var tv_delete_this_question: IconView = view.findViewById(R.id.tv_delete_this_question)
        override fun setData(data: Question?) {
            data?.let {
                val circle = data.circle

                // The source row logic matches the answered holder: it is visible only for a
                // non-public circle and is reset on every bind.
                if (circle != null && !circle.for_public) {


                    ll_source_layout.visibility = View.VISIBLE
                    view_divider.visibility = View.VISIBLE


                    val sources = "来自 ${data.circle.name}"
                    val split = SpannableString(sources)


                    val foregreColor = ContextCompat.getColor(itemView.context, R.color.color_coral)
                    // Here too the span starts at 3 so only the circle name after the "来自 " prefix
                    // is coloured.
                    split.setSpan(ForegroundColorSpan(foregreColor), 3, split.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    tv_circle_name.text = split
                    ll_source_layout.setOnClickListener { Router.open(it.context, "wits://localhost/circles/${data.circle.id}") }

                } else {
                    ll_source_layout.visibility = View.GONE
                    view_divider.visibility = View.GONE
                }

                iv_avatar.load(data.creator.avatar)
                tv_creater_name.text = data.creator.display_name
                // Seconds are converted to milliseconds, as in the answered holder.
                val date = Date(data.created_at * 1000)
                tv_updated_time.text = DateFormatter.format(date)
                // The icon is chosen and the content built only when the question text is not
                // empty. A private question gets the private icon.
                if (!TextUtils.isEmpty(data.content)) {
                    val icon = if (data.is_private) {
                        R.mipmap.ic_question_private_small
                    } else {
                        R.mipmap.ic_question_small
                    }

                    tv_question_content.text = TopicLinkUtil.buildLinkedText(tv_question_content.context, icon, data.content, data.content_args)
                }
                // The reply button is offered only in replyType lists; other lists hide it.
                if (mTYPE_ == replyType) {
                    tv_reply_question.visibility = View.VISIBLE
                    // The radius and stroke width are given in dp and converted to pixels for the
                    // current screen density.
                    tv_reply_question.setShapeBackground(DensityUtil.dp2px(itemView.context, 20.0f).toFloat(), ContextCompat.getColor(itemView.context, R.color.color_dfdcdc), DensityUtil.dp2px(itemView.context, 1.0f).toFloat())
                    tv_reply_question.setOnClickListener {
                        val question = data
                        // The detail screen needs the circle id and the current position, so the
                        // tap does nothing without a circle or while the holder is detached. The
                        // context is cast to Activity for the navigator call.
                        if (question.circle != null && adapterPosition >= 0) {
                            PostNavigator.openUnAnswerDetail(itemView.context as Activity, question.circle.id, question, adapterPosition)
                        }
                    }

                } else {

                    tv_reply_question.visibility = View.GONE
                }



                // Delete taps follow the same guard as the answered holder and are reported to the
                // adapter with the question id.
                tv_delete_this_question.setOnClickListener {
                    if (adapterPosition >= 0 && data.id > 0) {
                        deleteIconClickListener.onDeleteIconClicked(data.id, adapterPosition)
                    }
                }

            }

        }
    }
}
