/*
 * Shows one course content entry: its title, a formatted update time, and a marker that appears
 * only for trial items. The progress bar and its text are hidden once in init, and setData2 never
 * shows them again.
 */
package com.zalnera.social.ui.courseDetails.holder

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.zalnera.social.R
import com.zalnera.social.bean.curriculum.CourseGroupContent
import com.zalnera.social.widget.ShapeFrameLayout
import java.text.SimpleDateFormat
import java.util.Date
import unnamed.ItemLayout
import unnamed.ViewBinder

@ItemLayout(layout = R.layout.item_child_group_holder)
class ChildGroupHolder(itemView: View) : ViewBinder<CourseGroupContent>(itemView) {

    var lookLayout: ShapeFrameLayout = itemView.findViewById(R.id.look_layout)
    var updateTime: TextView = itemView.findViewById(R.id.child_item_update_time)
    var titleText: TextView = itemView.findViewById(R.id.child_item_title)
    var progressBar: ProgressBar = itemView.findViewById(R.id.progress_bar)
    var progressText: TextView = itemView.findViewById(R.id.progress_tv)
    /**
     * The pattern carries a literal text prefix before the date. The formatting uses the device's
     * default locale and time zone.
     */
    var dateFormat = SimpleDateFormat("更新于 yyyy-MM-dd HH:mm")

    init {
        progressBar.visibility = View.GONE
        progressText.visibility = View.GONE
    }

    override fun setData2(data: CourseGroupContent?) {
        super.setData2(data)
        if (data != null) {
            titleText.text = data.content_title
            // content_display_time is taken as seconds and scaled to milliseconds for Date. The
            // 1000L keeps the product in Long, so a value such as 1,700,000,000 cannot overflow.
            updateTime.text = dateFormat.format(Date(data.content_display_time * 1000L))
            // Both branches set the visibility, so a reused view never keeps the previous item's
            // trial marker.
            if (data.is_trail) {
                lookLayout.visibility = View.VISIBLE
            } else {
                lookLayout.visibility = View.GONE
            }
        }
    }
}
