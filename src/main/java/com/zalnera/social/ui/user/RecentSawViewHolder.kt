/*
 * Binds one recently viewed course to a list row: a rounded cover image, the title, the
 * last-viewed date and a progress percentage. The same progress value feeds both the percentage
 * text and the progress bar.
 */
package com.zalnera.social.ui.user

import android.content.Context
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.zalnera.android.network.image.WitImageView
import com.zalnera.social.R
import com.zalnera.social.bean.course.UpdateSchedule
import com.zalnera.social.bean.curriculum.RecentSawCourse
import java.text.SimpleDateFormat
import java.util.Date
import unnamed.BaseViewHolder
import unnamed.DensityUtil
import unnamed.ItemLayout

@ItemLayout(layout = R.layout.item_recently_saw)
class RecentSawViewHolder(view: View) : BaseViewHolder<RecentSawCourse>(view) {

    val context: Context = view.context
    /**
     * Uses the default locale and gives month and day only, so a view on 7 March reads "03-07".
     */
    val dateFormat = SimpleDateFormat("MM-dd")

    val courseImage: WitImageView = view.findViewById(R.id.course_img)
    val nameView: TextView = view.findViewById(R.id.course_name_textview)
    val lastView: TextView = view.findViewById(R.id.course_last_textview)
    val scheduleView: TextView = view.findViewById(R.id.course_schedule_textview)
    val progressBar: ProgressBar = view.findViewById(R.id.course_progressbar)

    init {
        // A 2.5 dp corner radius is converted to pixels once, when the holder is created.
        courseImage.setRadius(DensityUtil.dip2px(context, 2.5f))
    }

    override fun setData2(data: RecentSawCourse?) {
        super.setData2(data)
        // With null data the views keep whatever they last showed.
        if (data != null) {
            courseImage.load(data.image_url)
            nameView.text = data.title
            lastView.text = formatTime(data.last_view_time)
            // Falls back to 0 when no schedule object comes back; 45 gives the text "45%" and bar
            // progress 45.
            val scheduleValue = UpdateSchedule.getScheduleObject(data.schedule)?.progress ?: 0
            scheduleView.text = "$scheduleValue%"
            progressBar.progress = scheduleValue
        }
    }

    // Small values are seconds, larger ones milliseconds.
    fun formatTime(data: Long): String {
        // For example, 1500000000 is below the threshold, so it becomes Date(1500000000000), while
        // 1500000000000 is used as is.
        return dateFormat.format(if (data < 23333333333L) Date(1000 * data) else Date(data))
    }

}
