/*
 * Fills a course row from one course entry: cover, title, author line, learner count and a price
 * label. Child views are found once when the holder is built, and setData rewrites them on every
 * bind. The price label has three outcomes: the lowest-precedence price for paid courses, a bought
 * or free label for unpaid ones, and blank text when there are no prices.
 */
package com.zalnera.social.ui.circle.homepage

import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.zalnera.android.network.image.WitImageView
import com.zalnera.social.R
import com.zalnera.social.bean.course.HomePageCourseListEntity.CouseListBean
import java.math.RoundingMode
import java.text.DecimalFormat
import unnamed.BaseCleverHolder
import unnamed.CollectionUtils
import unnamed.StringUtil

class CourseListTypeHolder(view: View) : BaseCleverHolder<CouseListBean.CourseBean>(view) {

    /**
     * Each lookup runs once at construction, and the !! makes a layout that lacks any of these ids
     * fail right there.
     */
    var fl_header: FrameLayout = itemView.findViewById(R.id.fl_header)!!
    var iv_course_cover: WitImageView = itemView.findViewById(R.id.iv_course_cover)!!
    var tv_course_title: TextView = itemView.findViewById(R.id.tv_course_title)!!
    val tv_category_title: TextView = itemView.findViewById(R.id.tv_category_title)!!
    val tv_course_sub_title: TextView = itemView.findViewById(R.id.tv_course_sub_title)!!
    val tv_course_bottom: TextView = itemView.findViewById(R.id.tv_course_bottom)!!
    val tv_course_price: TextView = itemView.findViewById(R.id.tv_course_price)!!
    override fun setData(course: CouseListBean.CourseBean) {
        try {
            // The header is hidden on every bind. Any exception in the steps below is caught and
            // only printed, so binding stops at the failing step.
            fl_header.visibility = View.GONE

            val context = itemView.context
            iv_course_cover.load(course.image_uri)
            tv_course_title.text = course.name
            tv_course_sub_title.text = course.content_query.author_name + " " + course.content_query.author_short_intro
            tv_course_bottom.text = StringUtil.formatCount(course.product.bought_count) + "人学过"
            tv_course_bottom.setTextColor(ContextCompat.getColor(context, R.color.text_99))
            val prices = course.product.product_price
            if (CollectionUtils.size(prices) > 0) {
                if (course.product.isNeed_pay) {
                    // Show the price with the lowest precedence
                    if (prices.size > 1) prices.sortWith(PrecedenceComparator())
                    // sortWith reorders the course's own price list in place: precedences 3, 1, 2
                    // become 1, 2, 3, and the price with precedence 1 is shown.
                    val productPriceBean = prices[0]
                    tv_course_price.text = productPriceBean.horizontalPriceShow(course.product.isBought_before)
                    tv_course_price.setTextColor(ContextCompat.getColor(context, R.color.color_ffb249))
                } else {
                    tv_course_price.text = if (course.product.isBought_before) "已购买" else "免费"
                    tv_course_price.setTextColor(ContextCompat.getColor(context, R.color.text_99))
                }
            } else {
                // With no prices the label is cleared, so a recycled row keeps no leftover price
                // text.
                tv_course_price.text = ""
                tv_course_price.setTextColor(ContextCompat.getColor(context, R.color.text_99))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    class PrecedenceComparator : Comparator<CouseListBean.CourseBean.ProductBean.ProductPriceBean> {
        override fun compare(o1: CouseListBean.CourseBean.ProductBean.ProductPriceBean, o2: CouseListBean.CourseBean.ProductBean.ProductPriceBean): Int {
            // compareValues sorts ascending and puts a null precedence before any non-null one.
            return compareValues(o1.precedence, o2.precedence)
        }

    }

    /**
     * Built on first access with two fixed decimals and half-up rounding, so 0.125 formats as 0.13
     * and 2 as 2.00.
     */
    val format: DecimalFormat by lazy {
        val df = DecimalFormat("0.00")
        df.roundingMode = RoundingMode.HALF_UP
        df
    }

}
