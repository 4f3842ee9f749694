package com.zalnera.social.ui.courseDetails

import com.zalnera.android.basic.bean.CommonList
import com.zalnera.android.basic.widget.WitsRefreshLayout
import com.zalnera.social.bean.curriculum.CourseGroupContent

import io.reactivex.Prn

import unnamed.ApiFactory
import unnamed.RequestTransformer
import unnamed.TrailCourseApi
import unnamed.PagedDataAdapter

/**
 * Holds the activity to read its current course_id on every page load.
 */
class TrailCourseDataSource(layout:WitsRefreshLayout, val activity:TrailCourseActivity) : PagedDataAdapter<CourseGroupContent>(layout) {

    /**
     * cursor and pageSize come from the adapter's paging; the same course_id is sent for every
     * page.
     */
    override fun getObservable2(cursor: String, pageSize: Int): Prn<CommonList<CourseGroupContent>> {
      return  ApiFactory.create(TrailCourseApi::class.java)
                .listGroupContentPage(activity.course_id, cursor, pageSize, true)
                .a(RequestTransformer(true))
    }
}
