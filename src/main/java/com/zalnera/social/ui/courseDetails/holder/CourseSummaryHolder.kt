/*
 * Renders a TitleItem's title string as HTML through ImageHtmlLayout, and a null item changes
 * nothing. Unlike the other holders, this one does not call super.setData2.
 */
package com.zalnera.social.ui.courseDetails.holder

import android.view.View
import com.zalnera.social.R
import com.zalnera.social.widget.ImageHtmlLayout
import unnamed.ItemLayout
import unnamed.TitleItem
import unnamed.ViewBinder

@ItemLayout(layout = R.layout.item_course_summary)
class CourseSummaryHolder(itemView: View?) : ViewBinder<TitleItem>(itemView) {
    var htmlLayout: ImageHtmlLayout = view.findViewById(R.id.image_html_layout)

    override fun setData2(data: TitleItem?) {
        data?.let {
            htmlLayout.setHtml(data.title)
        }
    }

}
