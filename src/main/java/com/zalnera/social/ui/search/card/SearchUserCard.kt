/*
 * A horizontal row view for one member found by a search. init builds it once, and setData fills
 * the avatar, the formatted name and the description from the result, then sets the tap to route
 * to that user's profile.
 */
package com.zalnera.social.ui.search.card

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.zalnera.android.basic.widget.WitsCircleImageView
import com.zalnera.android.basic.extension.dip2px
import com.zalnera.social.R
import com.zalnera.social.bean.search.UserResult
import com.qualeno.robin.Router

/**
 * Search result row for one member: avatar, name with the query highlighted, counts; a tap opens
 * the user's profile.
 */
class SearchUserCard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs), DataBindable<UserResult> {

    private val avatarView: WitsCircleImageView
    private val nameView: TextView
    private val descView: TextView

    init {
        orientation = HORIZONTAL
        setBackgroundResource(R.color.white)
        setPadding(dip2px(15f), dip2px(12f), dip2px(15f), dip2px(12f))
        inflate(context, R.layout.view_search_user_card, this)
        avatarView = findViewById(R.id.wiv_user_avatar)!!
        nameView = findViewById(R.id.tv_user_name)!!
        descView = findViewById(R.id.tv_user_desc)!!
    }

    override fun setData(data: UserResult) {
        avatarView.load(data.member.user?.avatar)
        nameView.text = data.getFormattedName()
        descView.text = data.getFormattedDesc()
        // The listener is replaced on every bind, so a reused card always opens the user it was
        // bound to last.
        setOnClickListener {
            Router.open(context, "wits://localhost/users/${data.member.user?.user_id}")
        }
    }
}
