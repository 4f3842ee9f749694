/*
 * Shows one conversation as a list row. Both constructors inflate the same item layout into this
 * view. setData then fills the name, avatar, last message, time and unread badge from a
 * Conversation, and makes a click open that conversation through navToDetail. Views are looked up
 * by id on every call, so the same card can be bound again with other data.
 */
package com.tencent.qcloud.timchat.ui.card

import android.content.Context
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.zalnera.android.basic.extension.ContextExtensions
import com.tencent.qcloud.timchat.R
import com.tencent.qcloud.timchat.model.Conversation
import com.zalnera.android.basic.widget.WitsCircleImageView
import unnamed.SpanBuilder
import unnamed.DateFormatter

class ConversationCard  : RelativeLayout {

    constructor(ctx: Context) : super(ctx) {
        View.inflate(getContext(), R.layout.item_conversation, this)
    }

    constructor(ctx: Context, attr: AttributeSet) : super(ctx, attr) {
        View.inflate(getContext(), R.layout.item_conversation, this)
    }

    fun setData(data: Conversation) {
        val nameText = SpanBuilder(data.name)
        // A sticky conversation gets a space and a small accent-colored label at 60% text size
        // after its name.
        if (data.is_sticky) {
            nameText.append(" ").appendWithSpans("置顶", ForegroundColorSpan(ContextExtensions.getColorCompat(context, R.color.witsColorAccent)),
                    RelativeSizeSpan(0.6f))
        }
        (findViewById<View>(R.id.name) as TextView).text = nameText
        Glide.with(context).load(data.avatar).into(findViewById<View>(R.id.avatar) as WitsCircleImageView)
        (findViewById<View>(R.id.last_message) as TextView).text = data.lastMessageSummary
        (findViewById<View>(R.id.message_time) as TextView).text = DateFormatter.formatTime(data.lastMessageTime)
        var unreadNum = data.unreadNum
        // Zero or negative counts hide the badge with INVISIBLE, which keeps its layout space so
        // the row does not shift.
        if (unreadNum <= 0) {
            (findViewById<View>(R.id.unread_num) as TextView).visibility = View.INVISIBLE
        } else {
            (findViewById<View>(R.id.unread_num) as TextView).visibility = View.VISIBLE
            var text: String = unreadNum.toString()

            // For example, 5 gets the point1 background and shows "5", 42 gets point2 and shows
            // "42", and 150 gets point2 and shows "···".
            if (unreadNum < 10) {
                (findViewById<View>(R.id.unread_num) as TextView).background = ContextExtensions.getDrawableCompat(context, R.drawable.point1)
            } else {
                (findViewById<View>(R.id.unread_num) as TextView).background = ContextExtensions.getDrawableCompat(context, R.drawable.point2)
                if (unreadNum > 99) {
                    text = "···"
                }
            }
            (findViewById<View>(R.id.unread_num) as TextView).text = text
        }
        // Each bind replaces the previous listener, so a reused card opens the conversation it
        // last received.
        setOnClickListener {
            data.navToDetail(context)
        }
    }

}
