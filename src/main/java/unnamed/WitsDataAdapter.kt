/*
 * Adapts a page-loading interface into PagedDataAdapter: the base class asks getObservable for
 * each page, and this forwards the request to the source.
 */
package unnamed

import com.zalnera.android.basic.bean.CommonList
import com.zalnera.android.basic.widget.WitsRefreshLayout
import io.reactivex.Observable

/**
 * A page loader whose pages come from its data source (the fragment showing the list).
 */
open class WitsDataAdapter<T>(refreshLayout: WitsRefreshLayout?, private val source: DataSource<T>) :
        PagedDataAdapter<T>(refreshLayout) {

    interface DataSource<T> {
        /** The page of up to limit items from cursor ("" for the first page). */
        fun loadPage(cursor: String, limit: Int): Observable<CommonList<T>>
    }

    /**
     * Cursor and limit are passed on unchanged, and the empty-cursor rule is part of the source's
     * contract.
     */
    override fun getObservable(cursor: String, limit: Int): Observable<CommonList<T>> = source.loadPage(cursor, limit)
}
