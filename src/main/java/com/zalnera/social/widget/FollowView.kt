/*
 * A text button that shows, and toggles, whether the given creator User is followed. Assigning
 * creator derives kol_id, redraws the label and colors, and installs the click listener. A click
 * sends a join or quit request with kol_id, and on success the handler changes creator's
 * is_followed and followed_num in place before redrawing. The state is read only from creator.
 */
package com.zalnera.social.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.zalnera.android.basic.extension.contextColor
import com.zalnera.android.basic.extension.toast
import com.zalnera.android.basic.network.entity.EntitySubscriber
import com.zalnera.social.R
import com.zalnera.social.bean.User
import unnamed.ApiClient
import unnamed.MemberApi
import unnamed.RequestTransformer
import unnamed.SchedulerProvider

class FollowView : TextView {

    /**
     * Called on every redraw, including the one caused by assigning creator, not only when the
     * state actually flips.
     */
    interface ChangeCallback {
        /**
         * 表示用户的状态发生了改变
         *
         * @param followed true表示是关注状态、false表示是取消关注状态
         */
        fun onFollowChanged(followed: Boolean)
    }

    var creator: User? = null
        set(value) {
            field = value
            // A null creator or null user_id gives -1, and a non-numeric user_id makes toLong
            // throw.
            kol_id = value?.user_id?.toLong() ?: -1
            updateUi(isFollowed())
            // The listener reads isFollowed at click time, so each click requests the opposite of
            // the current state.
            setOnClickListener { if (isFollowed()) quit() else join() }
        }
    var kol_id = -1L
    var callback: ChangeCallback? = null

    /**
     * No click listener exists until creator is assigned.
     */
    constructor(ctx: Context) : super(ctx) {
        gravity = Gravity.CENTER
        textSize = 15f
        kol_id = -1
    }

    constructor(ctx: Context, attributeSet: AttributeSet) : super(ctx, attributeSet) {
        gravity = Gravity.CENTER
        textSize = 15f
        kol_id = -1
    }

    /**
     * Hides the view when creator.isMe is true, and shows it otherwise, including when creator is
     * null.
     */
    private fun updateUi(followed: Boolean) {
        val str = if (followed) {
            setBackgroundResource(R.drawable.bg_unfollow)
            setTextColor(Color.parseColor("#999999"))
            "已关注"
        } else {
            setBackgroundResource(R.drawable.bg_follow)
            setTextColor(contextColor(context, R.color.witsColorAccent))
            "关注"
        }
        text = str
        callback?.onFollowChanged(followed)

        visibility = if (creator?.isMe == true) View.GONE else View.VISIBLE
    }

    private fun join() {
        val id = kol_id
        // id is captured before the call, but the success handler changes whatever creator holds
        // when the response arrives.
        ApiClient.create(MemberApi::class.java).join(mapOf("for_public" to true, "kol_id" to id))
                .compose(SchedulerProvider.applySchedulers())
                .compose(RequestTransformer())
                .subscribe(object : EntitySubscriber<String>() {
                    override fun onNext(response: String) {
                        val user = User()
                        user.user_id = id.toString()
                        user.is_followed = true
                        // Changes the shared User in place, so other holders of it see the new
                        // state; for example, followed_num 10 becomes 11.
                        creator?.apply {
                            is_followed = true
                            followed_num += 1
                        }
                        updateUi(isFollowed())
                        // The response can arrive after the view has left the window.
                        if (isAttachedToWindow) {
                            toast(context,"关注成功")
                        }
                    }
                })
    }

    private fun quit() {
        val id = kol_id
        ApiClient.create(MemberApi::class.java).quit(mapOf("for_public" to true, "kol_id" to id))
                .compose(SchedulerProvider.applySchedulers())
                .compose(RequestTransformer())
                .subscribe(object : EntitySubscriber<String>() {
                    override fun onNext(response: String) {
                        val user = User()
                        user.user_id = id.toString()
                        user.is_followed = false
                        creator?.apply {
                            is_followed = false
                            followed_num -= 1
                        }
                        updateUi(isFollowed())
                        if (isAttachedToWindow) {
                            toast(context,"取消关注成功")
                        }
                    }
                })
    }

    /**
     * False when there is no creator.
     */
    fun isFollowed() :Boolean{
        return creator?.is_followed ?: false
    }
}
