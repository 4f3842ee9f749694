/*
 * Loads the user list for one topic: each load asks TopicLikeApi for the premium viewers of
 * topicId, applies RequestTransformer, and hands the result to onDataLoaded through an
 * EntitySubscriber tied to the view.
 */
package com.zalnera.social.ui.topic.buyer

import com.zalnera.android.basic.app.fragment.list.ListContract
import com.zalnera.android.basic.bean.CommonList
import com.zalnera.android.basic.network.entity.EntitySubscriber
import com.zalnera.social.bean.User
import unnamed.ApiClient
import unnamed.RequestTransformer
import unnamed.TopicLikeApi

class BuyerListPresenter(private val topicId: String, v: BuyerListView) :
    ListContract.Presenter<User, BuyerListView>(v) {
    /**
     * The request carries only topicId, so refresh does not change what is fetched; it is only
     * passed on to onDataLoaded.
     */
    override fun loadData(refresh: Boolean) {
        ApiClient.create(TopicLikeApi::class.java)
            .getPremiumTopicViewers(topicId)
            .compose(RequestTransformer())
            .subscribe(object : EntitySubscriber<CommonList<User>>(getView()) {
                override fun onNext(t: CommonList<User>) {
                    onDataLoaded(t, refresh)
                }
            })
    }
}
