/*
 * Loads a list page by page through a subclass-supplied Observable keyed by a cursor, and collects
 * the items into one CommonList that getCount and getItem read. initData and refresh start again
 * from the first page and replace the items, while loadMore appends the next page using the stored
 * next_cursor. A pull-to-refresh on the optional layout calls refresh. Each subscription is
 * registered with addDisposable so that dispose can clear them.
 */
package unnamed

import android.support.v4.widget.SwipeRefreshLayout
import com.zalnera.android.basic.bean.CommonList
import com.zalnera.android.basic.widget.WitsRefreshLayout
import io.reactivex.Observable

abstract class PagedDataAdapter<D>(var refreshLayout: WitsRefreshLayout? = null) : DataAdapter<D>() {

    val pageSize = 15
    var data: CommonList<D> = CommonList()

    init {
        refreshLayout?.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                refresh()
            }
        })
    }

    private fun fetchPage(resetData: Boolean) {
        // An empty cursor is sent when resetting or when no cursor is known, taken to mean the
        // first page.
        val cursor = if (resetData) "" else data?.next_cursor ?: ""
        getObservable(cursor, pageSize).doOnError {
            listener.onError()
            refreshLayout?.setRefreshing(false)
        }
                .subscribe {
                    // Clearing waits until the new first page has arrived, so the old items stay
                    // readable while the request is in flight.
                    if (resetData)
                        data.items?.clear()
                    data.next_cursor = it.next_cursor
                    // When no list exists yet, the page's own list is adopted as the store, and
                    // later pages are appended into that same list object.
                    if (data.items != null) data.items.addAll(it.items) else data.items = it.items
                    data.total_count = it.total_count
                    refreshLayout?.setRefreshing(false)
                    listener.onCursor(data.next_cursor)
                }.let { addDisposable(it) }
    }

    override fun getCount(): Int
        = data?.items?.size ?: 0

    override fun getItem(position: Int): D? {
        var obj: D? = null
        try {
            data?.items?.let {
                obj = it[position]
            }
        } catch (e: Exception) {
            // An out-of-range position is caught here, so the method returns null instead of
            // throwing.
            e.printStackTrace()
        }
        return obj
    }

    override fun initData() {
        fetchPage(true)
    }

    override fun loadMore() {
        fetchPage(false)
    }

    /**
     * Refresh and initData both restart from the first page and replace the items.
     */
    override fun refresh() {
        fetchPage(true)
    }

    abstract fun getObservable(cursor: String, limit: Int): Observable<CommonList<D>>

    fun dispose() {
        disposables.clear()
    }

}
