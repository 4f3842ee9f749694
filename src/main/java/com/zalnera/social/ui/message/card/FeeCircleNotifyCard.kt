/*
 * Renders an expiry and renewal reminder card for a FeedItem. initView looks up the avatar, name,
 * time, content and action views once, and setData, which needs those lookups to have run, fills
 * them from the item. The action area is shown only when feed_type is "over_due_remind". A click
 * on the card routes to the item's feed_url.
 */
package com.zalnera.social.ui.message.card

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.zalnera.android.basic.util.link.LinkConsumableTextView
import com.zalnera.android.network.image.WitImageView
import com.zalnera.social.R
import com.zalnera.social.bean.feed.FeedItem
import com.zalnera.social.util.TopicLinkUtil
import com.qualeno.robin.Router
import unnamed.ViewProvider

/**
 * Description: 到期续圈提醒消息卡片
 */
class FeeCircleNotifyCard(ctx: Context) : ViewProvider<FeedItem>(ctx) {
    override fun getLayoutRes(): Int = R.layout.view_circle_renewal

    private lateinit var action: View

    private lateinit var avater: WitImageView
    private lateinit var nameText: TextView
    private lateinit var timeText: TextView
    private lateinit var contentText: LinkConsumableTextView

    override fun initView(view: View) {
        action = view.findViewById<View>(R.id.rl_action)
        avater = view.findViewById<View>(R.id.iv_avatar) as WitImageView
        nameText = view.findViewById<View>(R.id.tv_name) as TextView
        timeText = view.findViewById<View>(R.id.tv_time) as TextView
        contentText = view.findViewById<View>(R.id.tv_content) as LinkConsumableTextView
    }

    override fun setData(data: FeedItem) {
        action.visibility = if ("over_due_remind" == data.feed_type) View.VISIBLE else View.GONE
        avater.load(data.sender_avatar)
        nameText.text = data.sender_name
        // created_at is taken as seconds and multiplied by 1000 to get milliseconds, e.g.
        // 1700000000 becomes 1700000000000.
        val time = unnamed.DateFormatter.toDate(data.created_at.toLong() * 1000)
        timeText.text = unnamed.TimeFormatter.format(context, time)
        TopicLinkUtil.setContentWithLinks(contentText, data.content, data.entries)
        itemView.setOnClickListener {
            // The over_due_remind extra is always set to true, even when feed_type is some other
            // value.
            Router.build(data.feed_url).withExtras(Bundle().apply { putBoolean("over_due_remind", true) }).go()
        }
    }
}
