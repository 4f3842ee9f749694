/*
 * A LinearLayout that inflates header_message_list_setting into itself when constructed and holds
 * no other state or logic.
 */
package com.tencent.qcloud.timchat.ui.card

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.tencent.qcloud.timchat.R

/**
 * Header of the conversation list telling that everyone may send private messages; the list opens
 * the chat settings when it is tapped.
 */
class MessageListSettingHeader(ctx: Context) : LinearLayout(ctx) {

    init {
        View.inflate(context, R.layout.header_message_list_setting, this)
    }
}
