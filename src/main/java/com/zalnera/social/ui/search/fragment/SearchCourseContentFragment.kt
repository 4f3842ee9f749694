/*
 * Shows course search results in a paged list. Each query string from the search box goes through
 * dataStream, which resets the cursor and loads the first page of 50 items into the adapter,
 * replacing what was shown. loadData uses the stored cursor to fetch the next page and appends it,
 * or clears the list first on refresh. Both paths wrap every item with its query and turn request
 * errors into an empty result bean. Both also set the paginator's no-more flag from the returned
 * cursor.
 */
package com.zalnera.social.ui.search.fragment

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.view.View
import com.zalnera.android.basic.network.entity.EntitySubscriber
import com.zalnera.social.bean.search.SearchCourseContentResult
import com.zalnera.social.bean.search.SearchCourseContentResultList
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import unnamed.ApiClient
import unnamed.CollectionUtils
import unnamed.CourseService
import unnamed.RequestTransformer
import unnamed.RetryCount
import unnamed.SearchCourseContentAdapter

/**
 * 搜索动作
 */

class SearchCourseContentFragment : BaseSearchFragment<SearchCourseContentAdapter>() {


    override fun initView(view: View) {
        super.initView(view)
        setToolbarView()
    }

    //配置展示的条目样式
    override fun createAdapter(context: Context): SearchCourseContentAdapter {
        return SearchCourseContentAdapter(activity!!);
    }

    /**
     * switchMap drops the in-flight search when a new string arrives, so only the latest query's
     * result reaches the adapter. The cursor is cleared first so that paging restarts for the new
     * query.
     */
    override fun dataStream(obs: Observable<String>): Disposable? {
        return obs.switchMap { s ->
            cursor = ""
            searchContent(s)
        }.filter { entity -> entity.courses != null }
                .subscribeWith(object : EntitySubscriber<SearchCourseContentResultList>(this) {

                    override fun onNext(item: SearchCourseContentResultList) {
                        if (item.courses != null) {
                            adapter.setData(item.courses)
                            cursor = item.next_cursor ?: ""
                            // Paging stops when the server returns no next cursor or an empty
                            // page. For example, a null next_cursor becomes an empty cursor, which
                            // gives setNoMore(true).
                            paginator.setNoMore(TextUtils.isEmpty(cursor) || CollectionUtils.isEmpty(item.courses))
                            removeCover()
                        }
                    }
                })
    }

    //加载更多
    override fun loadData(word: String, needRefresh: Boolean) {
        super.loadData(word, needRefresh)
        // Requests the page after the cursor left by the previous response. An empty cursor here
        // asks for the first page again.
        val subscription = api.searchCourseContents(word, cursor, 50)
                .retryWhen(RetryCount(2))
                .compose(RequestTransformer<SearchCourseContentResult>())
                .map { result ->
                    SearchCourseContentResultList(result.next_cursor, word, result.items.map { course ->
                        SearchCourseContentResultList.SearchCourseContentResultItemBean(word, course)
                    })
                }
                .onErrorReturn { SearchCourseContentResultList() }
                .filter { entity -> entity.courses != null }
                .subscribeWith(object : EntitySubscriber<SearchCourseContentResultList>(this) {
                    override fun onNext(item: SearchCourseContentResultList) {
                        cursor = item.next_cursor ?: ""
                        // On refresh the old items are removed before the new page is added, so
                        // the list is replaced instead of extended.
                        if (needRefresh) {
                            adapter.getData().clear()
                        }
                        adapter.addData(item.courses)
                        paginator.setNoMore(TextUtils.isEmpty(cursor) || CollectionUtils.isEmpty(item.courses))
                        removeCover()
                    }
                })
        addSubscription(subscription)
    }


    /**
     * Created on first access and reused by both search and load-more requests.
     */
    val api: CourseService by lazy {
        ApiClient.create(CourseService::class.java)
    }

    //搜索的具体方法
    private fun searchContent(query: String): Observable<SearchCourseContentResultList> {
        // Always starts from an empty cursor, so it fetches only the first page for the query.
        return api.searchCourseContents(query, "", 50)
                .retryWhen(RetryCount(2))
                .compose(RequestTransformer<SearchCourseContentResult>())
                .map { result ->
                    SearchCourseContentResultList(result.next_cursor, query, result.items.map { course ->
                        SearchCourseContentResultList.SearchCourseContentResultItemBean(query, course)
                    })
                }
                .onErrorReturn { SearchCourseContentResultList() }
    }

    companion object Factory  {

        /** @param int 圈子的id
         */
        fun newInstance(int: Int): Fragment {
            // The id goes into the fragment arguments so the system can restore it when it
            // recreates the fragment.
            val args = Bundle()
            args.putInt("CIRCLEID", int)
            val fragment: Fragment = SearchCourseContentFragment()
            fragment.arguments = args
            return fragment
        }
    }


}
