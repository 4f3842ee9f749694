/*
 * Searches topics inside one circle and shows the results in a vertical list. The same query map
 * is built in two places: searchByKeyWord sends one request, and dataStream sends a request for
 * each keyword in a stream. Both use the same result handling. The first page replaces the list,
 * later pages are appended, and each item is paired with the response's topic_search_em_identity.
 * updateRange sets an optional time window and reruns the search for the current keyword.
 */
package com.zalnera.social.ui.search.searchInCircle

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import com.zalnera.android.basic.extension.viewColor
import com.zalnera.android.basic.network.entity.EntitySubscriber
import com.zalnera.android.basic.recyclerhelper.itemdecoration.ItemDecorations
import com.zalnera.social.R
import com.zalnera.social.bean.search.SearchTopicList
import com.zalnera.social.bean.search.TopicResultList
import com.zalnera.social.bean.topic.TopicDetailEntity
import unnamed.TopicApi
import unnamed.TopicResultAdapter
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import unnamed.ApiClient
import unnamed.RequestTransformer

class SearchTopicInCircleFragment : BaseSearchInCircleFragment() {

    private val topicApi by lazy {
        ApiClient.create(TopicApi::class.java)
    }
    /**
     * Created on first use with context!!, so the first access must happen while the fragment is
     * attached.
     */
    val mAdapter by lazy {
        TopicResultAdapter(context!!)
    }
    
    /**
     * Zero means no bound. Only positive values are sent, so start = 0 and end = 500 sends
     * end_time = 500 and no start_time.
     */
    private var start = 0L
    private var end = 0L
    override fun searchByKeyWord(keyword: String) {
        super.searchByKeyWord(keyword)
        val map = mutableMapOf<String, Any>()
        map["keyword"] = keyword
        map["circle_id"] = circleId
        // The cursor is also read in onNext, where an empty cursor marks the first page.
        map["cursor"] = cursor
        map["limit"] = LIMIT
        if (start > 0) {
            map["start_time"] = start
        }
        if (end > 0) {
            map["end_time"] = end
        }
        addDisposable(topicApi.searchTopic(
                map
        ).compose(
                RequestTransformer()
        ).subscribeWith(object : EntitySubscriber<SearchTopicList<TopicDetailEntity>>() {
            override fun onNext(t: SearchTopicList<TopicDetailEntity>) {
                // An empty cursor means this is a fresh search, so old results are dropped rather
                // than kept ahead of the new ones.
                if (TextUtils.isEmpty(cursor)) {
                    mAdapter.getData().clear()
                }
                val transform = t.items.map {
                    TopicResultList.TopicResult(t.topic_search_em_identity, it)
                }
                mAdapter.addData(transform)
            }
        }) as Disposable)

    }

    override fun dataStream(obs: Observable<String>): Disposable? {
        // switchMap drops the pending request when a newer keyword arrives, so a slow response for
        // an older keyword cannot land after a newer one.
        return obs.switchMap {
            val map = mutableMapOf<String, Any>()
            map["keyword"] = it
            map["circle_id"] = circleId
            map["cursor"] = cursor
            map["limit"] = LIMIT
            // The range is read when each keyword arrives, so updateRange only affects keywords
            // emitted afterwards.
            if (start > 0) {
                map["start_time"] = start
            }
            if (end > 0) {
                map["end_time"] = end
            }
            topicApi.searchTopic(
                    map
            ).compose(RequestTransformer())
        }.subscribeWith(object : EntitySubscriber<SearchTopicList<TopicDetailEntity>>() {
            override fun onNext(t: SearchTopicList<TopicDetailEntity>) {
                if (TextUtils.isEmpty(cursor)) {
                    mAdapter.getData().clear()
                }
                val transform = t.items.map {
                    TopicResultList.TopicResult(t.topic_search_em_identity, it)
                }
                mAdapter.addData(transform)
            }
        })
    }

    /**
     * Rerunning through searchByKeyWord applies the new window to the current keyword at once,
     * without waiting for the stream.
     */
    fun updateRange(start : Long , end : Long) {
        this.start = start
        this.end = end
        searchByKeyWord(currentKeyword)
    }

    override fun initView(view: View) {
        super.initView(view)
        // This reads this.view, not the view parameter, so the fragment's view must already be set
        // when initView runs.
        val recyclerview = this.view!!.findViewById<RecyclerView>(R.id.recyclerview)
        recyclerview.apply {
            adapter = mAdapter
            layoutManager = LinearLayoutManager(activity!!, LinearLayoutManager.VERTICAL, false)
            addItemDecoration(ItemDecorations.DividerBuilder(activity)
                    .color(this@apply.viewColor(R.color.grey_d8))
                    .size(1)
                    .build())
        }
        stateOperator.bind(recyclerview , mAdapter).setEmptyLayout(R.layout.view_empty_search_results)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    companion object {
        /**
         * The circle id is stored under the base class's circle id key, where circleId reads it
         * back.
         */
        fun newInstance(circleId: String): SearchTopicInCircleFragment {
            val fragment = SearchTopicInCircleFragment()
            val bundle = Bundle()
            bundle.putString(getCircleIdKey(), circleId)
            fragment.arguments = bundle
            return fragment
        }
    }

}
