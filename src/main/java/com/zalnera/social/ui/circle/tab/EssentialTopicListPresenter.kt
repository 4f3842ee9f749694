package com.zalnera.social.ui.circle.tab

import com.zalnera.android.basic.app.fragment.list.ListContract
import com.zalnera.android.basic.network.entity.EntitySubscriber
import com.zalnera.social.bean.circlesquare.EssentialTopicListEntity
import unnamed.ApiClient
import unnamed.CircleApi
import unnamed.RequestTransformer

class EssentialTopicListPresenter(val category: String, v: EssentialTopicListCallback) : ListContract.Presenter<EssentialTopicListEntity.ItemBean, EssentialTopicListCallback>(v) {

    private val circleApi: CircleApi by lazy { ApiClient.create(CircleApi::class.java) }

    /**
     * Pages through topics 30 at a time using a server cursor.
     */
    override fun loadData(refresh: Boolean) {
        // A refresh starts again from the first page
        if (refresh)
            cursor = ""

        // The cursor is updated from every response, even one with no items.
        circleApi.getSquareTopics(category, cursor, 30).compose(RequestTransformer(true))
            .subscribeWith(object : EntitySubscriber<EssentialTopicListEntity>(view) {
                override fun onNext(t: EssentialTopicListEntity) {
                    cursor = t.next_cursor
                    t.run {
                        // An empty page leaves the list untouched, so a refresh that returns
                        // nothing keeps the old rows on screen; paging still ends on an empty
                        // cursor.
                        if (items.size > 0) {
                            if (refresh) {
                                // Clearing waits until new items arrive, so the old rows stay
                                // visible during the request.
                                this@EssentialTopicListPresenter.items.clear()
                            }
                            this@EssentialTopicListPresenter.items.addAll(items)
                            view?.setData(this@EssentialTopicListPresenter.items)
                        }
                        view?.setHasMore(!cursor.isNullOrEmpty())
                    }
                }
            })
    }
}
