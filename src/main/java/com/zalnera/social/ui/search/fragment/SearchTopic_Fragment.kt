/*
 * Topic search screen: each typed keyword resets paging and replaces the result list, while the
 * two-argument loadData fetches refreshed or further pages for a word. Both paths query through
 * creteMap, advance the shared inherited cursor to next_cursor, and mark that there are no more
 * pages once it is empty. Request errors become a SearchTopicList instead of ending the stream.
 */
package com.zalnera.social.ui.search.fragment

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.view.View
import com.zalnera.android.basic.network.entity.EntitySubscriber
import com.zalnera.social.bean.search.SearchTopicList
import com.zalnera.social.bean.search.TopicResultList
import com.zalnera.social.bean.topic.TopicDetailEntity
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import unnamed.ApiClient
import unnamed.BundleHelper
import unnamed.RequestTransformer
import unnamed.RetryCount
import unnamed.TopicApi
import unnamed.TopicResultAdapter

class SearchTopic_Fragment : BaseSearchFragment<TopicResultAdapter>() {

    companion object {

        fun newInstance(circleId: Int): Fragment {
            val bundle = Bundle()
            bundle.putInt("CIRCLEID", circleId)
            val fragment = SearchTopic_Fragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Read on first access with -1 as the default; any value of zero or less leaves circle_id out
     * of queries.
     */
    val circleId by lazy { BundleHelper.getInt(arguments, "CIRCLEID", -1) }

    private val api by lazy {
        ApiClient.create(TopicApi::class.java)
    }

    override fun initView(view: View) {
        super.initView(view)
        initCover()
    }

    /**
     * For example, circleId 7, word "cat" and cursor "" give keyword=cat, circle_id=7, cursor="",
     * limit=50.
     */
    fun creteMap(word: String): Map<String, Any> {
        if (circleId > 0) {
            return mapOf("keyword" to word, "circle_id" to circleId, "cursor" to cursor, "limit" to 50)
        } else {
            return mapOf("keyword" to word, "cursor" to cursor, "limit" to 50)
        }
    }

    override fun createAdapter(context: Context): TopicResultAdapter {
        // activity!! throws unless the fragment is attached.
        return TopicResultAdapter(activity!!)
    }

    override fun dataStream(obs: Observable<String>): Disposable? {
        // switchMap disposes the previous keyword's request, and because loadData turns errors
        // into a value, one failed search does not end this stream.
        return obs
                .switchMap {
                    // a new keyword starts again from the first page
                    cursor = ""
                    loadData(it)
                }
                .filter(SearchTopicHasItemsFilter)
                .subscribeWith(object : EntitySubscriber<SearchTopicList<TopicDetailEntity>>(this) {
                    override fun onNext(t: SearchTopicList<TopicDetailEntity>) {
                        if (t.items != null) {
                            cursor = t.next_cursor
                            // Replaces the list, pairing every topic with the response's
                            // topic_search_em_identity.
                            adapter.setData(t.items.map { TopicResultList.TopicResult(t.topic_search_em_identity, it) })
                            // TextUtils.isEmpty is true for a null or empty cursor, which marks
                            // the last page.
                            paginator.setNoMore(TextUtils.isEmpty(cursor))
                            removeCover()
                        }
                    }
                })
    }

    override fun loadData(word: String, needRefresh: Boolean) {
        super.loadData(word, needRefresh)
        // Reads the cursor left by the previous response, so without a refresh it continues where
        // the last page ended.
        val disposable = api.searchTopics(creteMap(word))
                .retryWhen(RetryCount(2))
                .compose(RequestTransformer())
                .onErrorReturn(SearchTopicErrorMapper)
                .subscribeWith(object : EntitySubscriber<SearchTopicList<TopicDetailEntity>>(this) {
                    override fun onNext(t: SearchTopicList<TopicDetailEntity>) {
                        if (t.items != null) {
                            cursor = t.next_cursor
                            // needRefresh clears the old rows first; otherwise this page is
                            // appended to them.
                            if (needRefresh) adapter.getData().clear()
                            adapter.addData(t.items.map { TopicResultList.TopicResult(t.topic_search_em_identity, it) })
                            paginator.setNoMore(TextUtils.isEmpty(cursor))
                            removeCover()
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }
                })
        addDisposable(disposable)
    }

    private fun loadData(s: String): Observable<SearchTopicList<TopicDetailEntity>> = api.searchTopics(creteMap(s))
            .retryWhen(RetryCount(2))
            .compose(RequestTransformer())
            .onErrorReturn(SearchTopicErrorFallback)

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
