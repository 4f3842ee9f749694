/*
 * Adds a method to any ImageView that loads a chat user's avatar through Glide, taking the address
 * from ProfileHub.
 */
package com.zalnera.chat.ui.card

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.tencent.qcloud.timchat.hub.ProfileHub

/**
 * Shows the avatar of chat user uid, from the profile cache (empty until the profile is fetched).
 */
fun ImageView.loadAvatar(uid: String?) {
    Glide.with(context).load(ProfileHub.avatar(uid)).into(this)
}
