/*
 * Handles a successful follow response for a FollowView. It marks the view's creator as followed
 * and adds one to followed_num in place, without redrawing the view, and shows a toast only while
 * the view is attached.
 */
package com.zalnera.social.widget

import com.zalnera.android.basic.extension.toast
import com.zalnera.android.basic.network.entity.EntitySubscriber
import com.zalnera.social.bean.User

class FollowSubscriber(private val kolId:Long, private val view: FollowView) : EntitySubscriber<String>() {
    override fun onNext(response: String) {
        val id = kolId
        val user = User()
        user.user_id = id.toString()
        user.is_followed = false
        view.creator?.apply {
            is_followed = true
            followed_num += 1
        }
        if (view.isAttachedToWindow) {
            toast(view.context,"关注成功")
        }
    }
}
