/*
 * A LinearLayout card that shows one circle: init inflates its layout into itself, onFinishInflate
 * looks up the child views, and updateData fills them from a CircleDetail. The cover image is not
 * loaded right away; a one-shot pre-draw listener waits until the card has been measured, so the
 * resized image URL can use the card's width and height. Clicking the card opens the circle's page
 * through Router by its id.
 */
package com.zalnera.social.ui.circle.homepage.holder

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.zalnera.android.basic.extension.sizeHeightToWidth
import com.zalnera.android.network.image.WitImageView
import com.zalnera.social.R
import com.zalnera.social.bean.circle.CircleDetail
import com.qualeno.robin.Router
import unnamed.CollectionUtils
import unnamed.DensityUtil
import unnamed.ImageUrlUtil

class EssentialCircleHomePageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null): LinearLayout(context, attrs) {
    /**
     * Child views stay null until onFinishInflate assigns them, so every use goes through a safe
     * call and skips views that were not found.
     */
    var ll_cover_container_: LinearLayout? = null
    var fl_circle_cover_container_: FrameLayout? = null
    var iv_circle_cover_: WitImageView? = null
    var tv_charge_hint_: TextView? = null
    var tv_circle_title_: TextView? = null
    var tv_circle_member_count_: TextView? = null

    init {
        inflate(context, R.layout.item_home_page_essential_circle_widget, this)
    }

    fun updateData(data: CircleDetail) {
        // Each updateData call adds a new listener; it removes itself after its first pre-draw, so
        // repeated binds do not pile up listeners.
        iv_circle_cover_?.apply {
            val vto = viewTreeObserver
            // Loads the cover once this view has been measured, sized to this view's measured size
            vto.addOnPreDrawListener (object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    // The corner radius is 2.5dp in pixels; the size passed to resizeUrl is this
                    // whole card's measured size, not the image view's.
                    iv_circle_cover_?.setRadius(DensityUtil.dip2px(this@EssentialCircleHomePageView.context, 2.5f))
                        ?.load(ImageUrlUtil.resizeUrl(data.image_path, this@EssentialCircleHomePageView.measuredWidth, this@EssentialCircleHomePageView.measuredHeight))
                    // A captured ViewTreeObserver can go dead once the view is attached and its
                    // observer merged into the window's, and removing from a dead one throws, so
                    // the current observer is used instead.
                    if (vto.isAlive) {
                        vto.removeOnPreDrawListener(this)
                    } else {
                        this@apply.viewTreeObserver.removeOnPreDrawListener(this)
                    }
                    // Returning true lets the pending draw go ahead.
                    return true
                }
            })
        }
        tv_charge_hint_?.run {
            // The charge hint shows only when the circle has at least one sku item.
            visibility = if (CollectionUtils.isEmpty(data.sku_items)) View.GONE else View.VISIBLE
        }
        tv_circle_title_?.run {
            text = data.name
        }
        tv_circle_member_count_?.run {
            text = "成员${data.member_num_text}"
        }
        // Replaced on every bind, so a reused card always opens the id of the data it shows now.
        setOnClickListener {
            Router.open(it.context, "wits://localhost/circles/${data.id}")
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        ll_cover_container_ = findViewById(R.id.ll_cover_container_)
        fl_circle_cover_container_ = findViewById(R.id.fl_circle_cover_container_)
        iv_circle_cover_ = findViewById(R.id.iv_circle_cover_)
        tv_charge_hint_ = findViewById(R.id.tv_charge_hint_)
        tv_circle_title_ = findViewById(R.id.tv_circle_title_)
        tv_circle_member_count_ = findViewById(R.id.tv_circle_member_count_)
        iv_circle_cover_?.run {
            sizeHeightToWidth(this)
        }
    }
}
