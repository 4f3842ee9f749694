/*
 * Binds one trial course group by setting its name and then rebuilding the lesson rows under it
 * from data.items. Each inflated row is bound through TrailCourseActivity.Holder. The rows are
 * built whether the group is open or not; isOpen only decides whether their container shows.
 */
package com.zalnera.social.ui.courseDetails.holder

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.zalnera.social.R
import com.zalnera.social.bean.course.TrailCourse
import com.zalnera.social.ui.courseDetails.TrailCourseActivity
import unnamed.ItemLayout
import unnamed.ViewBinder

/**
 * A trial course of the trial search: its name, and while it is open its trial lessons in the
 * rows of the trial list. Taps on the name and on the lessons are child clicks.
 */
@ItemLayout(layout = R.layout.item_trail_group)
class TrailGroupHolder(itemView: View) : ViewBinder<TrailCourse>(itemView) {

    var titleText: TextView = itemView.findViewById(R.id.item_title)
    var contentLayout: LinearLayout = itemView.findViewById(R.id.item_trail_course_rv)

    override fun setData2(data: TrailCourse?) {
        super.setData2(data)
        if (data != null) {
            titleText.text = data.name
            // setData2 may run again on this holder for another course, so the old rows are
            // cleared first or they would stack up.
            contentLayout.removeAllViews()
            contentLayout.visibility = if (data.isOpen) View.VISIBLE else View.GONE
            data.items?.forEach {
                val row = LayoutInflater.from(itemView.context).inflate(R.layout.item_trail_course, contentLayout, false)
                // Each row gets a throwaway holder that only fills its views; nothing keeps it.
                TrailCourseActivity.Holder(row).setData2(it)
                contentLayout.addView(row)
            }
        }
    }

    override fun bindItemChildClick(): IntArray = intArrayOf(R.id.item_trail_course_title_layout, R.id.item_trail_course_rv)
}
