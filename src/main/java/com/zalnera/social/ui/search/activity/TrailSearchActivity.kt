/*
 * Shows trail course search results as a paged list. initRV builds a recycler helper around a
 * TrailSearchLoader, and search() only asks that helper to refresh, so the loader reads the
 * activity's current keyword each time it fetches. The loader keeps one accumulated result set,
 * clearing it on refresh and appending pages on load-more by passing along the server's next
 * cursor. Clicking a result's title area or nested list saves the keyword.
 */
package com.zalnera.social.ui.search.activity

import android.support.v7.widget.RecyclerView
import android.view.View
import com.zalnera.android.basic.bean.CommonList
import com.zalnera.android.basic.widget.WitsRefreshLayout
import com.zalnera.social.R
import com.zalnera.social.bean.course.TrailCourse
import com.zalnera.social.ui.courseDetails.holder.TrailGroupHolder
import io.reactivex.Observable
import unnamed.ApiClient
import unnamed.BundleHelper
import unnamed.CourseApi
import unnamed.ItemClickListener
import unnamed.MultiRecyclerHelper
import unnamed.RequestTransformer
import unnamed.Route
import unnamed.ViewTypeRegistry
import unnamed.PagedDataAdapter

@Route("wits://localhost/one_search/trail")
class TrailSearchActivity : BaseSimpleSearchActivity(), ItemClickListener {

    override fun onItemClick(view: View?, position: Int) {

    }

    override fun onItemChildClick(view: View?, position: Int) {
        when (view?.id) {
            R.id.item_trail_course_title_layout,
            R.id.item_trail_course_rv -> {
                // The keyword is saved only for these two child views, and only when it is
                // non-null.
                keyword?.let { saveKeyWord(it) }
            }
        }
    }

    override fun cacheId() = 100973

    override fun search(keyword: String?) {
        // The argument is unused because getObservable reads the keyword field. rvHelper stays
        // null until initRV runs, so an earlier search does nothing.
        rvHelper?.refresh()
    }

    val api: CourseApi by lazy {
        ApiClient.create(CourseApi::class.java)
    }

    var rvHelper: MultiRecyclerHelper<TrailCourse>? = null

    inner class TrailSearchLoader(refreshLayout: WitsRefreshLayout) : PagedDataAdapter<TrailCourse>(refreshLayout) {

        override fun getObservable(cursor: String, limit: Int): Observable<CommonList<TrailCourse>> {
            return api.getTrailSearch(cursor, limit, keyword)
                    .compose(RequestTransformer(true))
        }

        override fun refresh() {
            fetchPage(true)
        }

        override fun loadMore() {
            fetchPage(false)
        }

        override fun initData() {
            fetchPage(true)
        }

        /**
         * Refresh clears the held data before requesting. The cursor comes from data?.next_cursor,
         * or an empty string when data is null.
         */
        private fun fetchPage(isRefresh: Boolean) {
            if (isRefresh) {
                data?.clear()
            }
            addDisposable(getObservable(data?.next_cursor ?: "", pageSize)
                    .doOnError {
                        listener.onError()
                    }
                    .map {
                        // every loaded course is marked as open
                        it.items.forEach { course -> course.isOpen = true }
                        it
                    }
                    .subscribe {
                        // Items from each page are appended, or become the list if none exist yet.
                        // The cursor and total are overwritten with the latest page's values, and
                        // the spinner stops.
                        data.next_cursor = it.next_cursor
                        if (data.items != null) {
                            data.items.addAll(it.items)
                        } else {
                            data.items = it.items
                        }
                        data.total_count = it.total_count
                        listener.onCursor(data?.next_cursor)
                        refreshLayout?.isRefreshing = false
                    })
        }
    }

    override fun initRV(rv: RecyclerView) {
        val helperBuilder = MultiRecyclerHelper.Builder<TrailCourse>()
        val dispatcher = ViewTypeRegistry()
        // Only view type 0 is registered, bound to TrailGroupHolder.
        dispatcher.register(0, TrailGroupHolder::class.java)
        helperBuilder.setViewTypeRegistry(dispatcher)
        val loader = TrailSearchLoader(findViewById(R.id.refresh_layout))
        helperBuilder.setDataAdapter(loader)
        helperBuilder.itemClickListener = this
        // This assignment is what lets search() trigger a reload.
        rvHelper = helperBuilder.build().attachTo(rv)

    }
}
