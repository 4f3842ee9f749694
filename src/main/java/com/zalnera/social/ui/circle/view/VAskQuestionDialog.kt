/*
 * Shows a scrollable list of a circle's answerers, one row each, with a button on every row that
 * opens the question screen for that answerer. The caller sets circleId and the circle detail,
 * then calls initView(). initView() fetches the answerers for circleId and hands the result to
 * initView(memberList), which builds the rows. A row's button calls askQuestion, which needs the
 * stored detail and circleId.
 */
package com.zalnera.social.ui.circle.view

import android.annotation.SuppressLint
import android.content.Context
import android.support.v4.widget.NestedScrollView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.zalnera.android.basic.extension.contextColor
import com.zalnera.android.basic.network.entity.EntitySubscriber
import com.zalnera.android.basic.widget.WitsCircleImageView
import com.zalnera.social.R
import com.zalnera.social.bean.circle.CircleDetail
import com.zalnera.social.bean.circle.MemberList
import com.zalnera.social.ui.quora.ask.AskQuestActivity
import com.zalnera.social.widget.setRippleBackground
import kotlinx.android.synthetic.main.view_ask_list.view.*
import unnamed.ApiClient
import unnamed.DensityUtil
import unnamed.QuestionApi
import unnamed.RequestTransformer

class VAskQuestionDialog @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {

    /**
     * Created lazily on first use, so no API client is built until the list is first requested.
     */
    val questionApi: QuestionApi by lazy { ApiClient.create(QuestionApi::class.java) }
    /**
     * Sent both in the answerer request and to the question screen; stays 0 unless the caller sets
     * it before initView().
     */
    var circleId: Int = 0
    var mDetail: CircleDetail? = null

    init {
        View.inflate(context, R.layout.view_ask_list, this)
    }

    /**
     * toLong throws on a non-numeric string. Nothing happens while mDetail is null, so
     * setCircleDetail must run before a tap can open the screen.
     */
    fun askQuestion(answerer: String) {
        mDetail?.let { AskQuestActivity.start(context, circleId, answerer.toLong(), it) }
    }

    @SuppressLint("CheckResult")
    fun initView() {
        // Each MemberList the request emits goes to initView(memberList); the returned subscriber
        // is not kept.
        questionApi.getCircleAnswerers(circleId)
                .compose(RequestTransformer())
                .subscribeWith(object : EntitySubscriber<MemberList>() {
                    override fun onNext(it: MemberList) = initView(it)
                })
    }

    fun setCircleDetail(mDetail: CircleDetail) {
        this.mDetail = mDetail
    }

    /**
     * Rows are appended after any existing children of container_layout, so each call adds one
     * more row per member.
     */
    fun initView(memberList: MemberList) {
        memberList.items.forEach { member ->
            val itemView = LayoutInflater.from(context).inflate(R.layout.item_view_ask_list, container_layout, false)
            val itemAvatar = itemView.findViewById<WitsCircleImageView>(R.id.item_avatar)
            val itemName = itemView.findViewById<TextView>(R.id.item_name)
            val itemRole = itemView.findViewById<TextView>(R.id.item_role)
            val itemClickButton = itemView.findViewById<TextView>(R.id.item_click_button)

            itemClickButton.setRippleBackground(DensityUtil.dp2px(context, 16f).toFloat(),
                    context.contextColor(R.color.btn_red)
            )
            itemAvatar.load(member.user.avatar)
            itemName.text = member.user.display_name
            // role_id 1 gets one label and every other role gets the second.
            itemRole.text = if (member.role_id == 1) "圈主" else "嘉宾"
            // Role 1 members pass "0" instead of their user id, so the answerer is sent as 0L;
            // other members pass user_id, so "42" becomes 42L.
            itemClickButton.setOnClickListener { askQuestion(if (member.role_id == 1) "0" else member.user.user_id) }
            container_layout.addView(itemView)
        }
    }
}
