/*
 * Loads a course's details for the "nid" extra and shows either a book-style or a course-style
 * detail fragment, depending on the course's list_type. initView shows loading and requests the
 * detail. On a result, it hides loading, picks the fragment, hands it to showDetailFragment and
 * logs an analytics event. showDetailFragment gives the fragment all intent extras plus the loaded
 * detail and its id.
 */
package com.zalnera.social.ui.courseDetails

import android.os.Bundle

import com.zalnera.android.basic.app.activity.WitsActivity
import com.zalnera.social.R
import com.zalnera.social.bean.course.CourseDetailEntity
import com.zalnera.social.ui.book.fragment.BookDetailFragment
import com.zalnera.social.ui.book.fragment.CourseDetailFragmentBase
import com.zalnera.social.ui.courseDetails.fragment.CourseDetailsFragment

import unnamed.AnalyticsTracker
import unnamed.ApiClient
import unnamed.CourseService
import unnamed.RequestTransformer
import unnamed.Route

/**
 *  List_type==book  跳转到读书会    其他逻辑
 *
 *
*/
@Route("wits://localhost/courses/:s{nid}")
class WrapCourseDetailsActivity : WitsActivity()  {

    override fun getContentViewRes(): Int {
       return  R.layout.wrap_course_detail
    }

    /** The course the shown detail page is about. */
    private var shownCourseId = ""

    fun setCourseId(courseId: String) {
        shownCourseId = courseId
    }

    override fun initView() {
        showLoading(true)
        // The "nid" extra must be present, because !! throws when it is missing; the subscription
        // is handed to addDisposable.
        addDisposable(  ApiClient.create(CourseService::class.java).getCourseDetail(intent.getStringExtra("nid")!!)
                .compose(RequestTransformer(true))
                .subscribe{
                    showLoading(false)
                    // Only the exact value "book" selects BookDetailFragment; any other value,
                    // including null, selects CourseDetailsFragment.
                    if(it.course_info.list_type == "book"){
                        showDetailFragment(BookDetailFragment(),it)
                    }else
                        showDetailFragment(CourseDetailsFragment(),it)
                    AnalyticsTracker.logEvent(this,"start_courses_deatil")
                }

        )
    }

    fun showDetailFragment(fragment:CourseDetailFragmentBase, courseDetail: CourseDetailEntity){

       val ft= supportFragmentManager.beginTransaction()
        val bundle = Bundle()
        // Extras are copied first, so the "courseDetail" and "nid" entries written after them
        // override any extras with the same keys; "nid" becomes the id from the response.
        bundle.putAll(intent.extras)
        bundle.putParcelable("courseDetail",courseDetail)
        bundle.putString("nid",courseDetail.course_info.id.toString())
        fragment.arguments = bundle
        // add places the fragment in container without removing any fragment already there, and
        // commit applies it asynchronously.
        ft.add(R.id.container,fragment).commit()
    }
}
