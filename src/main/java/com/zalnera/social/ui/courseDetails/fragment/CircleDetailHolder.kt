/*
 * Binds a CircleDetail into the about-circle item: its cover image, name, member count text,
 * description and the avatars of up to three representatives. The views are looked up once when
 * the holder is built, and setData2 fills them on each bind. A null item still reaches
 * super.setData2, but none of the views is written.
 */
package com.zalnera.social.ui.courseDetails.fragment

import android.view.View
import android.widget.TextView
import com.zalnera.android.basic.widget.WitsCircleImageView
import com.zalnera.android.network.image.WitImageView
import com.zalnera.social.R
import com.zalnera.social.bean.circle.CircleDetail
import unnamed.ItemLayout
import unnamed.ViewBinder

@ItemLayout(layout = R.layout.item_about_circle)
class CircleDetailHolder(view: View) : ViewBinder<CircleDetail>(view) {

    var circleImage: WitImageView = view.findViewById(R.id.item_circle_image)

    var circleName: TextView = view.findViewById(R.id.item_circle_name)

    var memberText: TextView = view.findViewById(R.id.item_member_tv)

    var descText: TextView = view.findViewById(R.id.item_desc_tv)

    var avatar1: WitsCircleImageView = view.findViewById(R.id.item_cimg_1)
    var avatar2: WitsCircleImageView = view.findViewById(R.id.item_cimg_2)
    var avatar3: WitsCircleImageView = view.findViewById(R.id.item_cimg_3)

    override fun setData2(data: CircleDetail?) {
        super.setData2(data)
        if (data != null) {
            circleImage.load(data.image_path)
            circleName.text = data.name
            memberText.text = data.member_num_text
            descText.text = data.description
            // Only the first three representatives get an avatar slot
            data.representatives.filterIndexed { index, user ->
                when (index) {
                    // filterIndexed is used only to walk the list with an index, and the list it
                    // returns is discarded. With fewer than three representatives, the leftover
                    // slots are not touched here. For example, two representatives fill avatar1
                    // and avatar2 and leave avatar3 as it was.
                    0 -> avatar1.load(user.avatar)
                    1 -> avatar2.load(user.avatar)
                    2 -> avatar3.load(user.avatar)
                    else -> return@filterIndexed false
                }
                true
            }
        }
    }

}
