/*
 * Shows one buyer row: the layout is inflated into this view once at construction, and setData
 * fills its text and image from a User and makes the whole row open that user's page.
 */
package com.zalnera.social.ui.topic.buyer

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.zalnera.social.R
import com.zalnera.social.bean.User
import com.qualeno.robin.Router
import kotlinx.android.synthetic.main.view_topic_buyer_item.view.*

class BuyerItemView(ctx: Context, attributeSet: AttributeSet? = null) : FrameLayout(ctx, attributeSet) {

    init {
        inflate(context, R.layout.view_topic_buyer_item, this)
    }

    fun setData(user: User) {
        info.text = user.introduction
        name.text = user.display_name
        avatar.setImageUrl(user.avatar)
        fv.creator = user
        // The listener captures this user, so binding a reused view to another user replaces the
        // route.
        setOnClickListener {
            Router.navigate(context, "/users/${user.user_id}")
        }
    }

}
