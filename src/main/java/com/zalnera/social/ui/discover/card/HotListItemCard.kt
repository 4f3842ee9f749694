/*
 * A circle row built in code. init inflates the layout and finds its views once, and setData fills
 * them for one circle and points the tap at it.
 */
package com.zalnera.social.ui.discover.card

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.zalnera.android.network.image.WitImageView
import com.zalnera.social.R
import com.zalnera.social.bean.circle.CircleDetail
import com.qualeno.robin.Router
import unnamed.CollectionUtils

/**
 * One row of the hot circle list: cover, name, member count, description and a paid hint; a tap
 * opens the circle.
 */
class HotListItemCard(context: Context) : FrameLayout(context) {
    private val coverImage: WitImageView
    private val titleView: TextView
    private val memberCountView: TextView
    private val descView: TextView
    private val chargeHintView: TextView

    init {
        View.inflate(context, R.layout.item_circle_square_hot_circle, this)
        // This makes the card fill its parent's width even when it is added without layout params.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        coverImage = findViewById(R.id.iv_circle_cover)
        titleView = findViewById(R.id.tv_tile)
        memberCountView = findViewById(R.id.tv_circle_member_count)
        descView = findViewById(R.id.tv_circle_desc)
        chargeHintView = findViewById(R.id.tv_charge_hint)
    }

    fun setData(circle: CircleDetail) {
        coverImage.setRadius(5).load(circle.image_path)
        titleView.text = circle.name
        // The text count wins when it is present: with member_num_text null and member_num 120,
        // the row shows "成员120".
        memberCountView.text = "成员${circle.member_num_text ?: circle.member_num}"
        descView.text = circle.description
        // Any sku item shows the paid hint, and none hides it.
        chargeHintView.visibility = if (CollectionUtils.size(circle.sku_items) > 0) View.VISIBLE else View.GONE
        // The listener is replaced on each setData, so a reused card opens the circle it shows
        // last.
        setOnClickListener { Router.open(context, "/circles/" + circle.id) }
    }
}
