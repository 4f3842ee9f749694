/*
 * Fetches a page of interactive feed items together with the feed message count and pushes both to
 * the attached view. It keeps an accumulated item list and a paging cursor between calls. loadData
 * zips the two requests into one pair through ListPollingCombiner, so the view is updated only
 * after both requests have emitted. A refresh resets the cursor before the request and clears the
 * list when the response arrives. The subscription is registered through addDisposable.
 */
package com.zalnera.social.ui.message.mine

import android.text.TextUtils
import com.zalnera.android.basic.network.entity.EntitySubscriber
import com.zalnera.social.bean.PollingMessage
import com.zalnera.social.bean.feed.FeedItem
import com.zalnera.social.bean.listdata.ListResp
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import unnamed.AbsPresenter
import unnamed.AccountApi
import unnamed.ApiClient
import io.reactivex.functions.BiFunction
import unnamed.FeedApi
import unnamed.RequestTransformer

class MessagePresenter(view: MineMessageView): AbsPresenter<MineMessageView>(view) {
    val api:FeedApi by lazy {
        ApiClient.create(FeedApi::class.java)
    }
    val accountApi :AccountApi by lazy {
        ApiClient.create(AccountApi::class.java)
    }

    /**
     * Paging position sent with the next request; empty means the first page, and it is replaced
     * by next_cursor after each response.
     */
    var cursor = ""

    val type = "feed_interactive_type"
    val  collections: MutableList<FeedItem>  = ArrayList();


    fun loadData(needRefresh:Boolean){
        if(needRefresh){
            cursor = ""
        }

        // Loads the feed page and the message count together
        val  subscription: Disposable =
                Observable.zip(
                api.loadFeeds(cursor,20,type).compose(RequestTransformer()),
                       accountApi.getMessageCount("feed").compose(RequestTransformer()),
                ListPollingCombiner
        ).subscribeWith(object :EntitySubscriber<Pair<ListResp<FeedItem>, PollingMessage>>(view){
            override fun onNext(t: Pair<ListResp<FeedItem>, PollingMessage>) {
                val listResp  = t.first
                val  pollingMessage  = t.second
                view?.let {
                    // Clearing happens on arrival, so the old items stay in collections until the
                    // new page comes in.
                    if(needRefresh){
                        collections.clear()
                    }
                    collections.addAll(listResp.items)
                    it.onFeedItems(collections)
                    cursor = listResp.next_cursor
                   // An empty next_cursor is passed to setLoading as true, for example when the
                   // last page returns no cursor.
                   it.setLoading(TextUtils.isEmpty(cursor))
                   it.onPollingMessage(pollingMessage)
                }
            }
        })
        addDisposable(subscription);
    }

        /**
         * Only pairs the two results unchanged, so that zip can emit them as one value.
         */
        private object ListPollingCombiner : BiFunction<ListResp<FeedItem>, PollingMessage, Pair<ListResp<FeedItem>, PollingMessage>> {
            override fun apply(t1: ListResp<FeedItem>, t2: PollingMessage): Pair<ListResp<FeedItem>, PollingMessage> {
                return Pair(t1,t2)
            }
        }

}
