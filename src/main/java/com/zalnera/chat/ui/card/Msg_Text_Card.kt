/*
 * Builds a text message bubble whose direction and colors depend on whether the current user sent
 * it, and fills the avatar from a Message through setData.
 */
package com.zalnera.chat.ui.card

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.zalnera.android.basic.extension.getColorCompat
import com.tencent.qcloud.timchat.R
import com.tencent.qcloud.timchat.model.Message

import kotlinx.android.synthetic.main.card_msg_text.view.*

class Msg_Text_Card : LinearLayout {

    constructor(ctx: Context, isMe: Boolean = true) : super(ctx) {
        View.inflate(context, R.layout.card_msg_text, this)
        layoutDirection = if (isMe) View.LAYOUT_DIRECTION_LTR else View.LAYOUT_DIRECTION_RTL
        // Own messages get white text on the accent color, and others get black text on white.
        tvContent.setTextColor(context.getColorCompat(if (isMe) R.color.white else R.color.color_black))
        tvContent.setBackgroundColor(context.getColorCompat(if (isMe) R.color.witsColorAccent else R.color.white ))
        this.isMe = isMe
    }

    private constructor(context: Context, set: AttributeSet) : super(context, set) {
        View.inflate(context, R.layout.card_msg_text, this)
        // Property initializers run before this body, so isMe is false here and the card takes the
        // other-sender direction and colors.
        layoutDirection = if (isMe) View.LAYOUT_DIRECTION_LTR else View.LAYOUT_DIRECTION_RTL
        tvContent.setTextColor(context.getColorCompat(if (isMe) R.color.white else R.color.color_black))
        tvContent.setBackgroundColor(context.getColorCompat(if (isMe) R.color.witsColorAccent else R.color.white ))
    }
    // Loads the sender's avatar into the card, while the colors and direction stay as set at
    // construction.
    fun setData(msg:Message){
        avatar.loadAvatar(msg.sender)
    }

    private var isMe: Boolean = false

}
