/*
 * Turns a page of course groups into one flat page of courses, and serves as an RxJava mapping
 * function. Groups are visited in order and their courses are appended. next_cursor and
 * total_count come from the last group that had at least one course. If no group had any, they
 * keep whatever a new CommonList holds.
 */
package com.zalnera.social.ui.book.fragment

import com.zalnera.android.basic.bean.CommonList
import com.zalnera.social.bean.course.HomePageCourseListEntity
import java.util.ArrayList
import io.reactivex.functions.Function

internal object CourseListFlattener
    : Function<CommonList<HomePageCourseListEntity.CouseListBean>, CommonList<HomePageCourseListEntity.CouseListBean.CourseBean>> {

    override fun apply(it: CommonList<HomePageCourseListEntity.CouseListBean>): CommonList<HomePageCourseListEntity.CouseListBean.CourseBean> {
        val output = CommonList<HomePageCourseListEntity.CouseListBean.CourseBean>()
        output.items = ArrayList()
        for (item in it.items) {
            for (subItem in item.items) {
                output.items.add(subItem)
                // These are set inside the inner loop, so an empty group never supplies the cursor
                // or count.
                output.next_cursor = item.next_cursor
                output.total_count = item.total_count
            }
        }
        return output
    }
}
