/*
 * Binds one bought-content row: an avatar and title from the course item, the item's title as
 * content, and a formatted display time. The class is open so video rows can reuse this binding.
 * init looks up the four views once, and setData2 fills them, doing nothing when contents is null.
 */
package com.zalnera.social.ui.courseDetails.bought

import android.view.View
import android.widget.TextView
import com.zalnera.android.network.image.WitImageView
import com.zalnera.social.R
import com.zalnera.social.bean.course.BoughtContents
import unnamed.DateFormatter
import unnamed.ViewBinder
import unnamed.ItemLayout

@ItemLayout(layout = R.layout.item_dynamic_bought)
open class BoughtItemViewHolder(itemView: View) : ViewBinder<BoughtContents?>(itemView) {

    var avatar:WitImageView
    var title:TextView
    var time:TextView
    var content:TextView


    init {
        avatar = itemView.findViewById(R.id.item_avatar)
        title = itemView.findViewById(R.id.item_title)
        time = itemView.findViewById(R.id.item_time)
        content = itemView.findViewById(R.id.item_content)
    }


    override fun setData2(contents: BoughtContents?) {
        super.setData2(contents)
        contents?.let {
            avatar.load(contents.getCourse_item().image_uri)
            title.setText(contents.getCourse_item().name)
            content.setText(contents.getTitle())
            // display_time is treated as seconds and multiplied to milliseconds, so 1500 becomes
            // 1500000. The 1000L literal keeps the product in Long arithmetic.
            time.setText(DateFormatter.formatTime(contents.display_time * 1000L))
        }
    }
}
