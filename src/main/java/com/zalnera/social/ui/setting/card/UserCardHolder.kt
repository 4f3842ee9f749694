/*
 * Shows a User as a card: initView caches the avatar and name views and sets the card's size, then
 * each setData call loads the avatar and shows the display name.
 */
package com.zalnera.social.ui.setting.card

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.zalnera.social.R
import com.zalnera.social.bean.User

import unnamed.ViewProvider

class UserCardHolder(ctx: Context) : ViewProvider<User>(ctx) {

    private lateinit var avatarView: com.zalnera.android.network.image.WitImageView
    private lateinit var nameView: TextView

    override fun initView(view: View) {
        avatarView = view.findViewById(R.id.img_avatar)
        nameView = view.findViewById(R.id.tv_name)

        // Replaces any existing layout params, so the card fills its parent's width and takes its
        // content's height.
        val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        view.layoutParams = layoutParams
    }

    override fun setData(user: User) {
        avatarView.load(user.avatar)
        nameView.text = user.display_name
    }

    override fun getLayoutRes() = R.layout.card_black
}
