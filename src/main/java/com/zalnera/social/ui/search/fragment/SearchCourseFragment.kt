/*
 * Runs course searches and shows the results in a SearchCourseAdapter. Typed words arrive as an
 * Observable, and dataStream turns each word into a first-page request. loadData fetches more
 * pages using the shared cursor field. Both paths store the next cursor, set the paginator's
 * no-more flag and remove the cover, so the cursor must be reset before a new word's first page.
 */
package com.zalnera.social.ui.search.fragment

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.view.View
import com.zalnera.android.basic.network.entity.EntitySubscriber
import com.zalnera.social.bean.search.SearchCourseResultList
import unnamed.CourseApi
import com.zalnera.social.ui.search.adapter.SearchCourseAdapter
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import unnamed.ApiClient
import unnamed.RequestTransformer
import unnamed.RetryCount

class SearchCourseFragment : BaseSearchFragment<SearchCourseAdapter>() {

    companion object {
        /**
         * Stores the id in the arguments under the "CIRCLEID" key.
         */
        fun newInstance(circle_id: Int): Fragment {
            val bundle = Bundle().apply {
                putInt("CIRCLEID", circle_id)
            }
            return SearchCourseFragment().apply { arguments = bundle }
        }
    }

    val api: CourseApi by lazy { ApiClient.create(CourseApi::class.java) }

    override fun createAdapter(context: Context) = SearchCourseAdapter(activity!!)

    override fun dataStream(obs: Observable<String>): Disposable? {
        // switchMap drops the in-flight request for the previous word when a new word arrives, so
        // results for an old word never reach the adapter; cursor is cleared so later paging
        // starts over.
        return obs.switchMap { word ->
            cursor = ""
            loadData(word)
        }
                .filter { it.courses != null }
                .subscribeWith(object : EntitySubscriber<SearchCourseResultList>(this) {
                    override fun onNext(t: SearchCourseResultList) {
                        if (t.courses != null) {

                            // Keeps the cursor for the next page; a null or empty value makes
                            // TextUtils.isEmpty true, so the paginator reports no more pages.
                            cursor = t.next_cursor

                            // setData replaces the whole list instead of appending, because each
                            // new word starts a new result set.
                            adapter.setData(t.courses)

                            paginator.setNoMore(TextUtils.isEmpty(cursor))

                            removeCover()
                        }
                    }
                })
    }


    override fun loadData(word: String, needRefresh: Boolean) {
        super.loadData(word, needRefresh)

        // Asks for 50 items from the current cursor and retries through RetryCount(2) before the
        // error fallback below applies.
        addDisposable(api.searchCourses(word, cursor, 50)
                .retryWhen(RetryCount(2))
                .compose(RequestTransformer())
                .map {
                    val cursor = it.next_cursor

                    val courses = it.items.map { item ->
                        SearchCourseResultList.SearchCourseResultItemBean(item, word)
                    }

                    SearchCourseResultList(cursor, courses, word)
                }
                .onErrorReturn {
                    // An error becomes an empty result instead of ending the stream; the filter
                    // below drops it if courses is null.
                    SearchCourseResultList()
                }
                .filter { it.courses != null }
                .subscribeWith(object : EntitySubscriber<SearchCourseResultList>(this) {
                    override fun onNext(t: SearchCourseResultList) {
                        if (t.courses != null) {

                            // A null next_cursor becomes an empty string, so paging stops and the
                            // next request sends an empty cursor.
                            cursor = t.next_cursor ?: ""

                            // On refresh, the old rows are cleared first so only this page is
                            // shown.
                            if (needRefresh) {
                                adapter.list.clear()
                            }
                            adapter.add(t.courses)

                            paginator.setNoMore(TextUtils.isEmpty(cursor))

                            removeCover()
                        }
                    }
                }))

    }


    override fun initView(view: View) {
        super.initView(view)

        initList()
    }


    override fun onDestroyView() {

        super.onDestroyView()
    }

    /**
     * Always asks for the first page with an empty cursor and tags each item with the word s.
     */
    private fun loadData(s: String): Observable<SearchCourseResultList> = api.searchCourses(s, "", 50)
            .retryWhen(RetryCount(2)).compose(RequestTransformer())
            .map {
                val cursor = it.next_cursor

                val courses = it.items.map { item ->
                    SearchCourseResultList.SearchCourseResultItemBean(item, s)
                }

                SearchCourseResultList(cursor, courses, s)
            }
            .onErrorReturn {
                SearchCourseResultList()
            }

}
