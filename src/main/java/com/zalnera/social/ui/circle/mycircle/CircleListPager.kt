/*
 * Supplies pages of circles for one category to the paged list. Each getObservable call takes the
 * paging cursor and page size and builds the request from the owning fragment's api and category,
 * so both are read from the fragment at request time.
 */
package com.zalnera.social.ui.circle.mycircle

import com.zalnera.android.basic.bean.CommonList
import com.zalnera.android.basic.widget.WitsRefreshLayout
import com.zalnera.social.bean.circlesquare.CircleSquareCirclesCategoryEntity
import io.reactivex.Observable
import unnamed.PagedDataAdapter
import unnamed.RequestTransformer

class CircleListPager (refreshLayout: WitsRefreshLayout,
                       private val fragment: HotCircleItemFragment) :
        PagedDataAdapter<CircleSquareCirclesCategoryEntity.ItemsBean>(refreshLayout) {

    override fun getObservable(cursor: String, limit: Int): Observable<CommonList<CircleSquareCirclesCategoryEntity.ItemsBean>> {
        // category comes from the fragment's arguments, so every page of this pager queries the
        // same category.
        val request = fragment
                .api
                .getSquareCircles(fragment.category, cursor, limit)
                .compose(RequestTransformer(true))

        return request
    }
}
