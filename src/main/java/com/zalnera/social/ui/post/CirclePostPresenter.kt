/*
 * Fetches the user's circles, keeps only those they can post to, puts role 1 circles first, wraps
 * each as a SelectedParam and passes the list to the view. loadData caches that result in list,
 * and search filters the cache by name, fetching again when it is empty. Each RxJava step is a
 * small Function, Predicate or Comparator class.
 */
package com.zalnera.social.ui.post

import android.text.TextUtils
import com.zalnera.android.basic.app.fragment.list.ListContract
import com.zalnera.social.bean.SelectedParam
import com.zalnera.social.bean.circle.CircleDetail
import com.zalnera.social.bean.circle.CircleList
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import unnamed.ApiClient
import unnamed.CircleApi
import unnamed.CollectionUtils
import unnamed.RequestTransformer
import unnamed.SimpleObserver

class CirclePostPresenter(view: SelectedCircleCallback?) : ListContract.Presenter<SelectedParam<CircleDetail>, SelectedCircleCallback>(view) {

    /**
     * Filled only by loadData and read by search. Null is treated as an empty list.
     */
    var list: List<SelectedParam<CircleDetail>>? = listOf()

    override fun loadData(refresh: Boolean) {
        loadCircles()
                .subscribe(object : SimpleObserver<List<SelectedParam<CircleDetail>>>() {
                    override fun onNext(list: List<SelectedParam<CircleDetail>>) {
                        // The qualifier is needed because the onNext parameter named list shadows
                        // this field.
                        this@CirclePostPresenter.list = list
                        getView()?.setData(list)
                    }
                })
    }

    /**
     * Results fetched here are never stored in list, so every search made while the cache is empty
     * calls the API again.
     */
    fun search(query: String) {
        // Falls back to loading the circles when nothing is cached yet
        Observable.just(list ?: listOf())
                .flatMap { if (CollectionUtils.isEmpty(it)) loadCircles() else Observable.just(it) }
                .flatMap(ListToObservable())
                .filter(NameFilter(query))
                .toList()
                .subscribe { found: List<SelectedParam<CircleDetail>> -> getView()?.setData(found) }
    }

    private fun loadCircles(): Observable<List<SelectedParam<CircleDetail>>> {
        // Makes one request with a null cursor and a count of 1000; no further pages are
        // requested. sorted waits for all items before it emits anything.
        return ApiClient.create(CircleApi::class.java)
                .getMyCirclesByCursor(null, 1000)
                .compose(RequestTransformer())
                .flatMap(CircleItemsFlattener())
                .filter(PostableFilter())
                .sorted(RoleComparator())
                .map(SelectedWrapper())
                .toList()
                .toObservable()
    }

    private class ListToObservable : Function<List<SelectedParam<CircleDetail>>, Observable<SelectedParam<CircleDetail>>> {
        override fun apply(list: List<SelectedParam<CircleDetail>>): Observable<SelectedParam<CircleDetail>> {
            return Observable.fromIterable(list)
        }
    }

    private class NameFilter(private val query: String) : Predicate<SelectedParam<CircleDetail>> {
        override fun test(detail: SelectedParam<CircleDetail>): Boolean {
            // An empty query matches every circle, so search("") shows the whole list.
            if (TextUtils.isEmpty(query)) {
                return true
            }
            val name = detail.data.name
            // The match is case-sensitive: the query "run" does not match "Running".
            return name.contains(query)
        }
    }

    // Circles with role 1 are ordered first
    private class RoleComparator : Comparator<CircleDetail> {
        override fun compare(o1: CircleDetail, o2: CircleDetail): Int {
            // Role 1 maps to 0 and any other role to 1, so role 1 against role 2 gives 0 - 1 = -1.
            // All circles that are not role 1 compare as equal.
            return (if (o1.role_id == 1) 0 else 1) - (if (o2.role_id == 1) 0 else 1)
        }
    }

    private class CircleItemsFlattener : Function<CircleList, Observable<CircleDetail>> {
        override fun apply(circleList: CircleList): Observable<CircleDetail> {
            return Observable.fromIterable(circleList.items)
        }
    }

    private class PostableFilter : Predicate<CircleDetail> {

        override fun test(circleDetail: CircleDetail): Boolean {
            return circleDetail.can_post
        }
    }

    private class SelectedWrapper : Function<CircleDetail, SelectedParam<CircleDetail>> {

        override fun apply(circleDetail: CircleDetail): SelectedParam<CircleDetail> {
            // Every circle starts with false as the second argument.
            return SelectedParam(circleDetail, false)
        }
    }
}
