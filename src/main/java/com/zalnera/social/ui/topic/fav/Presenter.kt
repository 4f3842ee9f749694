/*
 * Fetches the users who favorited one topic, page by page through TopicApi, and hands each page to
 * onDataLoaded along with the refresh flag. It also subscribes to MessageCenter like events and
 * passes matching ones to the view. Both the subscription and each request are registered through
 * addDisposable.
 */
package com.zalnera.social.ui.topic.fav

import com.zalnera.android.basic.app.fragment.list.ListContract
import com.zalnera.android.basic.bean.CommonList
import com.zalnera.android.basic.messagecenter.MessageCenter
import com.zalnera.android.basic.messagecenter.MessageEvent
import com.zalnera.android.basic.network.entity.EntitySubscriber
import com.zalnera.social.bean.LikeStatus
import com.zalnera.social.bean.User
import unnamed.ApiClient
import unnamed.RequestTransformer
import unnamed.SimpleObserver
import unnamed.TopicApi

class Presenter(val topicId: Int, v: TopicFavView) : ListContract.Presenter<User, TopicFavView>(v) {

    val api = ApiClient.create(TopicApi::class.java)

    init {
        @Suppress("DEPRECATION")
        addDisposable(MessageCenter.getInstance().subscribe(object : SimpleObserver<MessageEvent>() {
            override fun onNext(messageEvent: MessageEvent) {
                // Events whose data is not a LikeStatus are ignored.
                val status = messageEvent.data as? LikeStatus ?: return
                // The id is converted with toInt before it is compared with topicId, so events for
                // other topics are dropped.
                if (status.id.toInt() != topicId) return
                // If the view is gone, the event is dropped.
                getView()?.like(status.isLike)
            }
        }, 256)) // MessageId.TOPIC_LIKE
    }

    override fun loadData(refresh: Boolean) {
        if (refresh) {
            cursor = null//刷新时复位
        }
        // Requests 30 users per page from the current cursor.
        addDisposable(api.favTopicUsers(topicId, cursor, 30)
                .compose(RequestTransformer())
                .subscribeWith(object : EntitySubscriber<CommonList<User>>(getView()) {
                    override fun onNext(commonList: CommonList<User>) {
                        this@Presenter.onDataLoaded(commonList, refresh)
                    }
                }))

    }

}
