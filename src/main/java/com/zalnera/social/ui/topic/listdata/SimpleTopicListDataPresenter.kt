/*
 * Loads pages of topics for a list screen and picks the endpoint from the type passed in. loadData
 * resets the cursor on refresh, requests 30 items and passes each result to onDataLoaded with the
 * refresh flag. For type 4 the request also carries circleId and tag, so setLabelSearch must be
 * called before loading.
 */
package com.zalnera.social.ui.topic.listdata

import com.zalnera.android.basic.bean.CommonList
import com.zalnera.android.basic.network.entity.EntitySubscriber
import com.zalnera.social.bean.topic.TopicDetailEntity
import com.zalnera.android.basic.app.fragment.list.ListContract
import unnamed.LoadHook
import unnamed.ApiClient
import unnamed.RequestTransformer
import unnamed.TopicListApi

class SimpleTopicListDataPresenter( view: TopicsView? , val type : Int? ): ListContract.Presenter<TopicDetailEntity, SimpleTopicListDataPresenter.TopicsView>(view) {


    private val api: TopicListApi = ApiClient.create(TopicListApi::class.java)

    var circleId = 0

    var tag = ""


    /**
     * Only stores the values. They are used by the next loadData call with type 4, and a refresh
     * is needed to start again from the first page.
     */
    fun setLabelSearch(circleId:Int,tag:String) {
        this.circleId = circleId
        this.tag = tag
    }
    interface TopicsView : ListContract.View<TopicDetailEntity>

    @LoadHook
    override fun loadData(refresh: Boolean) {
        /**
         * A null cursor starts the request from the first page. Without a refresh, the current
         * cursor is sent as it is.
         */
        if (refresh) {
            cursor = null
        }
        // type 4 searches by circle and tag; unknown types fall back to the default list
        val observable = when (type) {
            1 -> {
                api.getTopics(cursor, 30)
            }
            2 -> {
                api.getTypeTwoTopics(cursor,30)

            }
            3 -> {
                api.getTypeThreeTopics(cursor,30)
            }
            4 ->{

                api.getLabelTopics(circleId,tag,cursor,30)
            }
            else ->{
                api.getTopics(cursor, 30)
            }
        }
        /**
         * The subscription is registered so it can be disposed with the presenter; onDataLoaded
         * receives the refresh flag to replace rather than append.
         */
        addSubscription(observable
                .compose(RequestTransformer())
                .subscribeWith(object : EntitySubscriber<CommonList<TopicDetailEntity>>(view) {
                    override fun onNext(t: CommonList<TopicDetailEntity>) {
                        onDataLoaded(t, refresh)
                    }
                }))
    }
}
