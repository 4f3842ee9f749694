/*
 * Supplies pages of trial contents to TrailCourseActivity's list. For each cursor and page size
 * the paging base asks for, it calls the trail-course API with the activity's course_id and a
 * fixed true flag, then passes the response through RequestTransformer.
 */
package com.zalnera.social.ui.courseDetails

import com.zalnera.android.basic.bean.CommonList
import com.zalnera.android.basic.widget.WitsRefreshLayout
import com.zalnera.social.bean.curriculum.CourseGroupContent

import io.reactivex.Observable

import unnamed.ApiClient
import unnamed.RequestTransformer
import unnamed.TrailCourseApi
import unnamed.PagedDataAdapter

class TrailCourseDataSource(layout:WitsRefreshLayout, val activity:TrailCourseActivity) : PagedDataAdapter<CourseGroupContent>(layout) {

    /**
     * course_id is read when each page is requested, not when this object is created.
     */
    override fun getObservable(cursor: String, pageSize: Int): Observable<CommonList<CourseGroupContent>> {
      return  ApiClient.create(TrailCourseApi::class.java)
                .listGroupContentPage(activity.course_id, cursor, pageSize, true)
                .compose(RequestTransformer(true))
    }
}
