/*
 * Top-level helpers for social screens, compiled into the class SocialExtensionsKt. They toggle a
 * follow through the member API, release message center subscriptions and voice listeners tied to
 * an activity, and style a follow label. The two clear functions walk a shared map and remove
 * entries whose view belongs to the given activity, so afterwards those maps no longer hold that
 * activity's views.
 */
@file:JvmName("SocialExtensionsKt")

package com.zalnera.social.util

import android.view.View
import android.widget.TextView
import com.zalnera.android.basic.app.activity.WitsActivity
import com.zalnera.android.basic.messagecenter.MessageCenter
import com.zalnera.android.basic.network.entity.EntitySubscriber
import com.zalnera.android.media.voice.VoiceListenerCenter
import com.zalnera.social.R
import com.zalnera.social.app.WitsApp
import com.zalnera.social.bean.User
import com.zalnera.social.bean.topic.TopicDetailEntity
import com.zalnera.social.ui.post.RecordItemView
import unnamed.ApiClient
import unnamed.MemberApi
import unnamed.RequestTransformer
import unnamed.SchedulerProvider

/**
 * isFollow is the current state: true unfollows and false follows. On success, block receives a
 * fresh User holding only the id and the new follow flag, not a full profile.
 */
fun updateFollowState(isFollow: Boolean, userId: Long, block: (User) -> Unit) {
    val service = ApiClient.create(MemberApi::class.java)
    // Both calls send the same parameters, with for_public always true.
    val params = mapOf("for_public" to true, "kol_id" to userId)
    if (isFollow) service.unfollow(params).compose(SchedulerProvider.applySchedulers())
            .compose(RequestTransformer()).subscribe(object : EntitySubscriber<String>() {
                override fun onNext(t: String) {
                    val user = User()
                    user.user_id = userId.toString()
                    user.is_followed = false
                    block.invoke(user)
                }
            }) else {
        service.follow(params).compose(SchedulerProvider.applySchedulers()).compose(RequestTransformer())
                .subscribe(object : EntitySubscriber<String>() {
                    override fun onNext(t: String) {
                        val user = User()
                        user.user_id = userId.toString()
                        user.is_followed = true
                        block.invoke(user)
                    }
                })
    }
}

fun clearTopicListReference(activity: WitsActivity) {
    val messageCenter = MessageCenter.getInstance()
    val disposableMap = messageCenter.tagTmp
    // An explicit iterator lets entries be removed during the walk without a
    // ConcurrentModificationException.
    val iterator = disposableMap.entries.iterator()
    while (iterator.hasNext()) {
        val map = iterator.next()
        val first = map.key
        val value = map.value

        // Only keys that are Views whose context is this activity are dropped; other keys stay.
        if (first is View && first.context == activity) {
            iterator.remove()
            // Disposing ends the subscription, so nothing more is delivered to that view.
            if (!value.isDisposed) {
                value.dispose()
            }
        }
    }
}

/**
 * Hidden once the topic creator is followed; otherwise shown with the follow label and its
 * background.
 */
fun TextView.setFollowed(mEntity: TopicDetailEntity) {
    if (mEntity.creator.is_followed) {
        visibility = View.GONE
    } else {
        visibility = View.VISIBLE
        text = "关注"
        background = WitsApp.sContext.resources.getDrawable(R.drawable.stream_topic_no_follow_bg)
    }
}

fun clearRecoredItemReference(activity: WitsActivity) {
    val items = VoiceListenerCenter.getListeners()
    val iterator = items.entries.iterator()
    while (iterator.hasNext()) {
        val map = iterator.next()
        val value = map.value
        // Matching listeners are only removed from the map, not stopped. Listeners of other types,
        // or from other activities, stay.
        if (value is RecordItemView && value.context == activity) {
            iterator.remove()
        }
    }
}
