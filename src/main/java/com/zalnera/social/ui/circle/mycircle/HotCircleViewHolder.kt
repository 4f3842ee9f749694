/*
 * Binds one hot-circle item onto a list row. The six views are looked up once, when the holder is
 * built, and setData2 fills them from an ItemsBean after the superclass has handled it. A null
 * bean leaves the row's views as they were. Any exception while binding is printed and swallowed,
 * so a bad field can leave the row partly filled.
 */
package com.zalnera.social.ui.circle.mycircle

import android.view.View
import android.widget.TextView

import com.zalnera.android.network.image.WitImageView
import com.zalnera.social.R
import com.zalnera.social.bean.circlesquare.CircleSquareCirclesCategoryEntity.ItemsBean

import unnamed.CollectionUtils
import unnamed.ItemLayout
import unnamed.ViewBinder

@ItemLayout(layout = R.layout.item_circle_square_hot_circle)
class HotCircleViewHolder(view: View) : ViewBinder<ItemsBean>(view) {

    /**
     * Each lookup uses !!, so a layout missing one of these ids fails when the holder is
     * constructed, not during binding.
     */
    var coverImage:WitImageView = itemView.findViewById(R.id.iv_circle_cover)!!
    var titleView:TextView = itemView.findViewById(R.id.tv_tile)!!
    var memberCountView:TextView = itemView.findViewById(R.id.tv_circle_member_count)!!
    var descView:TextView = itemView.findViewById(R.id.tv_circle_desc)!!
    var chargeHintView:TextView = itemView.findViewById(R.id.tv_charge_hint)!!
    var dividerView:View = itemView.findViewById(R.id.view_divider)!!

    override fun setData2(bean: ItemsBean?) {
        super.setData2(bean)
        bean?.run {
            try {
                coverImage.setRadius(5).load(image_path)

                titleView.text = name
                // The text is a fixed prefix followed by member_num_text as given, with no
                // formatting.
                memberCountView.text = "成员$member_num_text"
                descView.text = description
                dividerView.visibility = View.VISIBLE
                // the charge hint is shown only when the circle has sku items
                chargeHintView.visibility = if(CollectionUtils.size(sku_items)>0)View.VISIBLE else View.GONE
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }
}
