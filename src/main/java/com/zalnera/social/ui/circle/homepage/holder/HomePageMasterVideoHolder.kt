/*
 * A RecyclerView holder for one course item, tied to its layout by @ItemLayout. The child views
 * are found once in the constructor with !!, so a layout missing any of these ids fails as soon as
 * the holder is built. setData fills image, name, learner count and price, and sets the click
 * route.
 */
package com.zalnera.social.ui.circle.homepage.holder

import android.view.View
import android.widget.TextView
import com.zalnera.android.network.image.WitImageView
import com.zalnera.social.R
import com.zalnera.social.bean.homepage.HomePageIndividualCourseEntity
import com.qualeno.robin.Router
import unnamed.BaseCleverHolder
import unnamed.DensityUtil
import unnamed.ItemLayout

@ItemLayout(layout = R.layout.item_home_page_view_view_type_master_video_recycler_item)
class HomePageMasterVideoHolder(view: View) : BaseCleverHolder<HomePageIndividualCourseEntity>(view) {
    val mv_item_img: WitImageView = view.findViewById(R.id.mv_item_img)!!
    val mv_item_name: TextView = view.findViewById(R.id.mv_item_name)!!
    val mv_item_bought_count: TextView = view.findViewById(R.id.mv_item_bought_count)!!
    val mv_item_price: TextView = view.findViewById(R.id.mv_item_price)!!

    init {
        mv_item_img.setRadius(DensityUtil.dip2px(view.context, 5.0f))
    }

    // Counts of 1000 or more are shown in whole thousands, e.g. "3k"
    fun getKString(num: Int): String {
        // Integer division truncates: 1999 gives "1k", 999 stays "999".
        return if (num >= 1000) "${num / 1000}k" else "${num}"
    }

    override fun setData(data: HomePageIndividualCourseEntity?) {
        super.setData(data)
        // With null data nothing is rebound, so the previous item's text and click listener
        // remain.
        data?.let {
            mv_item_img.load(data.image_uri)
            mv_item_name.text = data.name
            mv_item_bought_count.text = "${getKString(data.product.bought_count)}人学过"
            mv_item_price.text = data.getSortPriceString()
            itemView.setOnClickListener {
                Router.open(view.context, "wits://localhost/courses/${data.id}")
            }
        }
    }
}
