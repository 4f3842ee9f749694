/*
 * Handles a successful unfollow response for a FollowView. It marks the view's creator as not
 * followed and subtracts one from followed_num in place, without redrawing the view, and shows a
 * toast only while the view is attached.
 */
package com.zalnera.social.widget

import com.zalnera.android.basic.extension.toast
import com.zalnera.android.basic.network.entity.EntitySubscriber
import com.zalnera.social.bean.User

class UnfollowSubscriber(private val kolId:Long, private val view: FollowView) : EntitySubscriber<String>() {
    override fun onNext(response: String) {
        val user = User()
        user.user_id = kolId.toString()
        user.is_followed = true
        view.creator?.apply {
            is_followed = false
            followed_num -= 1
        }
        if (view.isAttachedToWindow) {
            toast(view.context, "取消关注成功")
        }
    }
}
