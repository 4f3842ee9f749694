/*
 * Varies FeedNotifyCard only by a layout with the time at the top and overrides nothing else.
 */
package com.zalnera.social.ui.message.card

import android.content.Context
import android.view.ViewGroup
import com.zalnera.social.R

/**
 * 消息通知顶部有时间的
 */
class FeedNotifyTimeUpperCard(context: Context, parent: ViewGroup) : FeedNotifyCard(context, parent) {

    override val layoutRes: Int get() = R.layout.item_feed_notify_card_time_upper
}
