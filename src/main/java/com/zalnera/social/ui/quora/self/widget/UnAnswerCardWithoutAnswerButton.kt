/*
 * A card view that shows one question: the avatar and nickname, the question text with links, a
 * tip label, an optional price and the creation time. init pads the card and inflates its layout,
 * and setData then fills the inflated views. setData reads type when it is called, so type must be
 * set first. A value of type other than sentType or receivedType leaves the avatar, nickname and
 * tip unfilled.
 */
package com.zalnera.social.ui.quora.self.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.zalnera.social.R
import com.zalnera.social.bean.quora.Question
import com.zalnera.social.util.TopicLinkUtil

import kotlinx.android.synthetic.main.quora_un_answer_without_answer_button.*

import unnamed.DateFormatter
import unnamed.DensityUtil
import unnamed.IconSpan

class UnAnswerCardWithoutAnswerButton : FrameLayout {
    companion object {
        var sentType = 1
            private set
        var receivedType = 2
            private set
    }

    var type = sentType

    constructor(ctx: Context) : this(ctx, null)
    /**
     * The one-argument constructor delegates here, so init runs exactly once for either
     * constructor.
     */
    constructor(ctx: Context, set: AttributeSet?) : super(ctx, set) {
        init(ctx)
    }


    fun init(ctx: Context) {
        // The 20dp padding is converted to pixels and applied on the left and right only.
        val paddingHorizontal = DensityUtil.dp2px(context, 20f)
        setPadding(paddingHorizontal, 0, paddingHorizontal, 0)
        View.inflate(ctx, R.layout.quora_un_answer_without_answer_button, this)
    }

    fun showTextButton() {
        btn_voice.visibility = View.GONE
        btn_text.visibility = View.VISIBLE
    }

    fun hideTextButton() {
        btn_voice.visibility = View.GONE
        // INVISIBLE, unlike GONE in showTextButton's counterpart views, keeps the text button's
        // layout space.
        btn_text.visibility = View.INVISIBLE
    }

    fun setData(question: Question) {
        try {
            var creator = question.creator
            // With sentType the person shown is the question's creator, and with receivedType it
            // is the answerer.
            if (type == sentType) {
                img_user_avatar.setImageUrl(creator.avatar)
                txt_user_nickname.text = creator.display_name
            } else if (type == receivedType) {
                img_user_avatar.setImageUrl(question.answerer.avatar)
                txt_user_nickname.text = question.answerer.display_name
            }


            TopicLinkUtil.setContentWithLinks(tv_question, question.content, question.content_args)
            if (type == sentType) {
                if (question.is_private) {
                    IconSpan.setTextWithIcon(tv_question_tip, "向你提了私密问题 : ", R.mipmap.ic_premium)
                } else {
                    tv_question_tip.text = "向你提问 : "
                }
            } else if (type == receivedType) {
                if (question.is_private) {
                    IconSpan.setTextWithIcon(tv_question_tip, "私密问题 : ", R.mipmap.ic_premium)
                } else {
                    tv_question_tip.text = "提问 : "
                }
            }

            if (question.is_premium) {
                tv_price.visibility = View.VISIBLE
                // The price is treated as hundredths, so a price of 1999 is shown as "¥ 19.99".
                tv_price.text = String.format("¥ %.2f", question.price / 100f)
            } else {
                tv_price.visibility = View.GONE
            }

            txt_push_time.text = DateFormatter.format(question.created_at)


            // The switch goes one way only: clicking hides the more button and shows delete, and
            // nothing in this class shows the more button again.
            btn_more.setOnClickListener {
                btn_more.visibility = View.INVISIBLE
                btn_delete.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            // Incomplete question data leaves the card partly filled
        }
    }
}
