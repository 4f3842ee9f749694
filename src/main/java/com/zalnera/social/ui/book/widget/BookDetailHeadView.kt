/*
 * Header for a course detail page that inflates its own layout and is filled by setDetail. The
 * background loads the cover URL with a blur query appended. The blur's radius and sigma are both
 * 50dp in pixels, worked out on first use. The text fields show the author intro, the author name,
 * a formatted bought count and a price label. The label depends on is_free and isNeed_pay: free
 * and needing pay shows "免费", free and not needing pay shows "已购", and any other case shows the
 * product's price text.
 */
package com.zalnera.social.ui.book.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import com.zalnera.android.network.image.WitImageView
import com.zalnera.social.R
import com.zalnera.social.bean.course.CourseDetailEntity
import kotlin.jvm.JvmOverloads
import unnamed.StringUtil
import unnamed.DensityUtil
import unnamed.ImageUrls

class BookDetailHeadView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Kept lazy so the dp-to-pixel conversion first runs when setDetail builds the blur URL.
     */
    val radiu by lazy { DensityUtil.dip2px(context, 50f) }
    val sigma by lazy { DensityUtil.dip2px(context, 50f) }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_book_detail_head, this)
    }

    fun setDetail(course: CourseDetailEntity) {
        findViewById<WitImageView>(R.id.img_bg).load(course.course_info.image_uri + "?${ImageUrls.blurUrl(radiu, sigma)}")
        findViewById<WitImageView>(R.id.img_bookcover).load(course.course_info.image_uri)
        findViewById<TextView>(R.id.tv_subtitle).text = course.course_info.content_query.author_short_intro
        findViewById<TextView>(R.id.tv_author_name).text = "作者：${course.course_info.content_query.author_name}"
        findViewById<TextView>(R.id.tv_learn_count).text = "${StringUtil.formatCount(course.course_info.product.bought_count)}人"
        if (course.course_info.is_free && course.course_info.product.isNeed_pay) {
            findViewById<TextView>(R.id.tv_coast).text = "免费"
        } else if (course.course_info.is_free && !course.course_info.product.isNeed_pay) {
            findViewById<TextView>(R.id.tv_coast).text = "已购"
        } else {
            // If the price lookup throws, tv_coast keeps whatever text it already had.
            try {
                val price = course.course_info.product.highPrecedencePrices
                findViewById<TextView>(R.id.tv_coast).text = price.horizontalPriceShow(course.course_info.product.isBought_before)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
