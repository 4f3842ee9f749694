/*
 * Inflates the image message card and mirrors it by sender: left-to-right when isMe is true and
 * right-to-left otherwise, so one layout serves both sides of a chat.
 */
package com.zalnera.chat.ui.card

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.tencent.qcloud.timchat.R

class Msg_Image_Card : LinearLayout {

    constructor(ctx: Context, isMe: Boolean = true) : super(ctx) {
        View.inflate(context, R.layout.card_msg_img, this)
        layoutDirection = if (isMe) View.LAYOUT_DIRECTION_LTR else View.LAYOUT_DIRECTION_RTL
        this.isMe = isMe
    }

    private constructor(context: Context, set: AttributeSet) : super(context, set) {
        View.inflate(context, R.layout.card_msg_img, this)
        // isMe still holds its default false here, so this path always lays out right-to-left.
        layoutDirection = if (isMe) View.LAYOUT_DIRECTION_LTR else View.LAYOUT_DIRECTION_RTL
    }

    private var isMe: Boolean = false

}
