/*
 * Searches circles by keyword and shows the results through a SearchCircleAdapter. Each keyword
 * from the stream resets the shared cursor and requests the first page. switchMap drops any
 * earlier request, and the result replaces the list. loadData(word, needRefresh) fetches the next
 * page from the cursor, which every response with items updates. Failed requests are retried twice
 * and then mapped to a default CircleList, which passes on only if its items are non-null.
 */
package com.zalnera.social.ui.search.fragment

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import com.zalnera.android.basic.network.entity.EntitySubscriber
import com.zalnera.social.bean.circle.CircleList
import com.zalnera.social.bean.search.CircleResultList
import io.reactivex.Observable
import unnamed.ApiClient
import unnamed.CircleApi
import unnamed.RequestTransformer
import unnamed.RetryCount
import unnamed.SearchCircleAdapter

class SearchCircleFragment : BaseSearchFragment<SearchCircleAdapter>() {
    /**
     * Read from the arguments that newInstance sets, and false when none were given.
     */
    val only_joined: Boolean by lazy { arguments?.getBoolean("only_joined", false) ?: false }

    override fun createAdapter(context: Context) = SearchCircleAdapter(context)

    val result = CircleResultList()

    val api: CircleApi by lazy { ApiClient.create(CircleApi::class.java) }

    override fun initView(view: View) {
        super.initView(view)
        showCover()
    }

    override fun dataStream(obs: Observable<String>) = obs.switchMap {
        // Clearing the cursor makes later paging calls continue this keyword from its first page
        // rather than the previous search.
        cursor = ""
        loadData(it)
    }.filter { it -> it.items != null }.subscribeWith(object : EntitySubscriber<CircleList>(this) {
        override fun onNext(circlelist: CircleList) {
            if (circlelist.items != null) {
                cursor = circlelist.next_cursor
                // Replaces instead of appending, since each emission here is a new search.
                adapter.replaceAllInSearch(circlelist.items.map { CircleResultList.CircleResult(keyword, it) })
                removeCover()
            }
        }

    })

    // First page of a new search, starting without a cursor
    private fun loadData(keyword: String): Observable<CircleList> = api.searchCircles(keyword, 50, "", only_joined)
        .retryWhen(RetryCount(2))
        .compose(RequestTransformer())
        .onErrorReturn { CircleList() }


    override fun loadData(word: String, needRefresh: Boolean) {
        super.loadData(word, needRefresh)
        // Queries 50 items with the keyword field and the shared cursor, while the rows below are
        // tagged with word.
        val disposable = api.searchCircles(keyword, 50, cursor, only_joined)
            .retryWhen(RetryCount(2))
            .compose(RequestTransformer())
            .onErrorReturn {  CircleList() }
            .filter { it.items != null }
            .subscribeWith(object : EntitySubscriber<CircleList>(this) {
                override fun onNext(circlelist: CircleList) {
                    if (circlelist.items != null) {
                        cursor = circlelist.next_cursor
                        // When needRefresh is true, the old rows are cleared first, so this page
                        // replaces the list instead of extending it.
                        if (needRefresh) {
                            adapter.data.clear()
                        }
                        adapter.addAllInSearch(circlelist.items.map { CircleResultList.CircleResult(word, it) })
                        removeCover()
                    }
                }
            })
        // Handed to addDisposable with the fragment's other subscriptions.
        addDisposable(disposable)
    }
    companion object {
        /**
         * Stores the flag in the arguments bundle, so it survives fragment re-creation.
         */
        fun newInstance(only_joined:Boolean): Fragment = SearchCircleFragment().apply {
            val bundle = Bundle()
            bundle.putBoolean("only_joined", only_joined)
            arguments=bundle
        }
    }




}
