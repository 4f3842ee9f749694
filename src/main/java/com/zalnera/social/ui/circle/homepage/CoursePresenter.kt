/*
 * Loads pages of courses for one list type and passes them to the list view. Each loadData call
 * asks for up to 30 courses starting at the inherited cursor. The reply's next_cursor is kept for
 * the next page, and a refresh starts again from an empty cursor. New courses are added to the
 * inherited items, then the view gets the whole list and whether more pages remain.
 */
package com.zalnera.social.ui.circle.homepage

import com.zalnera.android.basic.app.fragment.list.ListContract
import com.zalnera.android.basic.network.entity.EntitySubscriber
import com.zalnera.social.bean.course.HomePageCourseListEntity
import unnamed.ApiClient
import unnamed.BundleHelper
import unnamed.CourseService
import unnamed.RequestTransformer

class CoursePresenter(private val listType: String, v: HomePageCourseCallback) : ListContract.Presenter<HomePageCourseListEntity.CouseListBean.CourseBean, HomePageCourseCallback>(v) {
    val api: CourseService by lazy { ApiClient.create(CourseService::class.java) }
    override fun loadData(refresh: Boolean) {
        if (refresh) {
            cursor = ""
        }
        addDisposable(api.listHomePageCourses(listType, cursor, 30)
            .compose(RequestTransformer(true))
            .subscribeWith(object : EntitySubscriber<HomePageCourseListEntity>(getView()) {
                override fun onNext(entity: HomePageCourseListEntity) {
                    if (entity.items.isNotEmpty()) {
                        cursor = (entity.items[0] as HomePageCourseListEntity.CouseListBean).next_cursor
                        if (refresh) {
                            // Clearing only happens once a non-empty reply arrives, so a refresh
                            // that fails or comes back empty leaves the old rows on screen.
                            items.clear()
                        }
                        items.addAll((entity.items[0] as HomePageCourseListEntity.CouseListBean).items)
                        getView()?.setData(items)
                        getView()?.setHasMore(BundleHelper.hasMore(cursor))
                    }
                }
            }))
    }

}
