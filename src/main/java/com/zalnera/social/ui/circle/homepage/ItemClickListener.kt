/*
 * Opens a course when a row in the course list is tapped. onItemClick checks the position against
 * the adapter's data, reads the course at that position and passes Router a route built from the
 * course id.
 */
package com.zalnera.social.ui.circle.homepage

import android.view.View
import com.zalnera.social.bean.course.HomePageCourseListEntity
import com.qualeno.robin.Router
import unnamed.CollectionUtils
import unnamed.ItemClickListener as OnItemClickListener

class ItemClickListener(private val adapter: CourseListAdapter, private val fragment: CouseListByTypeFragment) : OnItemClickListener {
    override fun onItemClick(view: View?, position: Int) {
        if (position >= 0 && position < CollectionUtils.sizeOf(adapter.getData())) {
            val course = adapter.getData()[position] as HomePageCourseListEntity.CouseListBean.CourseBean
            Router.open(fragment.context, "wits://localhost/courses/${course.id}")
        }
    }

    override fun onItemLongClick(view: View?, position: Int) {
    }
}
