/*
 * A row of up to eight circular avatars filled from the network. setTopicId requests the topic's
 * premium viewers, and on an answer showUsers clears the row and adds one 24dp avatar per user,
 * spaced 4dp apart.
 */
package com.zalnera.social.ui.topic.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.zalnera.android.basic.bean.CommonList
import com.zalnera.android.basic.network.entity.EntitySubscriber
import com.zalnera.android.basic.widget.WitsCircleImageView
import com.zalnera.social.bean.User
import unnamed.ApiClient
import unnamed.DensityUtil
import unnamed.RequestTransformer
import unnamed.TopicLikeApi

/**
 * The avatars of the users who bought a paid topic (the first few), in a row.
 */
class TopicAvatarsGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : LinearLayout(context, attrs) {

    private val maxAvatars = 8

    init {
        orientation = HORIZONTAL
    }

    fun setTopicId(topicId: String) {
        ApiClient.create(TopicLikeApi::class.java).getPremiumTopicViewers(topicId)
                .compose(RequestTransformer())
                .subscribe(object : EntitySubscriber<CommonList<User>>() {
                    override fun onNext(list: CommonList<User>) {
                        // A missing item list clears the row.
                        showUsers(list.items ?: emptyList())
                    }
                })
    }

    private fun showUsers(users: List<User>) {
        // Cleared first so that calling setTopicId again replaces the avatars instead of adding to
        // them; answers that arrive out of order leave whichever came last.
        removeAllViews()
        val size = DensityUtil.dp2px(context, 24f)
        users.take(maxAvatars).forEach {
            val avatar = WitsCircleImageView(context)
            val params = LayoutParams(size, size)
            params.rightMargin = DensityUtil.dp2px(context, 4f)
            addView(avatar, params)
            avatar.setImageUrl(it.avatar)
        }
    }
}
