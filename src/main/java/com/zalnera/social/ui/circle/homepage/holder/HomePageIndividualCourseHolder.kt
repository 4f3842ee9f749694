/*
 * Binds one homepage list row that shows a single course: an optional section header, a cover
 * image, title, author intro, learner count, a price or purchased label, and a colored category
 * tag. The constructor finds every child view and sizes the cover from the screen width. setData
 * then fills the views from the entity's course_item, and does nothing when the entity or its
 * course_item is null. Two private listeners pass course data to navigation and analytics. A
 * comparator orders the price entries so that the first one is shown.
 */
package com.zalnera.social.ui.circle.homepage.holder

import android.content.Context
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.zalnera.android.basic.extension.contextColor
import com.zalnera.android.basic.widget.IconView
import com.zalnera.android.network.image.WitImageView
import com.zalnera.social.R
import com.zalnera.social.bean.homepage.HomePageIndividualCourseEntity
import com.zalnera.social.bean.homepage.HomePageIndividualCourseEntity.ProductBean.ProductPriceBean
import com.zalnera.social.bean.homepage.HomePageListEntity
import com.zalnera.social.ui.circle.homepage.CouseListByTypeFragment
import com.zalnera.social.widget.setShapeBackground
import com.qualeno.robin.Router
import unnamed.AnalyticsTracker
import unnamed.StringUtil
import unnamed.DensityUtil
import unnamed.ViewBinder
import java.util.Collections

class HomePageIndividualCourseHolder(view: View) : ViewBinder<HomePageListEntity>(view) {

    val context: Context = view.context

    /**
     * Two dp converted to pixels once per holder, then passed as the float argument of
     * setShapeBackground for the tag.
     */
    val dp2 = DensityUtil.dp2px(context, 2f)

    /**
     * Each lookup is asserted non-null, so a layout missing any of these ids throws when the
     * holder is constructed.
     */
    var fl_header: FrameLayout = itemView.findViewById<FrameLayout>(R.id.fl_header)!!

    var tv_practical_title: TextView = itemView.findViewById<TextView>(R.id.tv_practical_title)!!
    var tv_check_more: IconView = itemView.findViewById<IconView>(R.id.tv_check_more)!!

    var iv_course_cover: WitImageView = itemView.findViewById<WitImageView>(R.id.iv_course_cover)!!
    var tv_course_title: TextView = itemView.findViewById<TextView>(R.id.tv_course_title)!!
    var tv_course_desc: TextView = itemView.findViewById<TextView>(R.id.tv_course_desc)!!
    var tv_course_learnt_count: TextView = itemView.findViewById<TextView>(R.id.tv_course_learnt_count)!!
    var tv_course_price: TextView = itemView.findViewById<TextView>(R.id.tv_course_price)!!

    var circle_tag: TextView = itemView.findViewById<TextView>(R.id.circle_tag)!!

    init {
        val layoutParams = iv_course_cover.layoutParams
        if (layoutParams != null) {
            // The cover is sized from the screen width alone. On a 1080px-wide screen it becomes
            // 216px wide and 287px tall (1080 × 0.266 = 287.28, truncated). The size is only
            // applied when layout params already exist.
            layoutParams.width = (DensityUtil.getScreenWidth(itemView.context) * 0.2f).toInt()
            layoutParams.height = (DensityUtil.getScreenWidth(itemView.context) * 0.266f).toInt()
        }
    }

    override fun setData(entity: HomePageListEntity?) {
        if (entity != null) {
            val course_item = entity.course_item
            if (course_item != null) {
                // View types 5 and 2 show the header with the section title and a "more" listener.
                // Every other type hides it. Both branches set visibility, so a recycled row does
                // not keep the previous row's header.
                when (entity.view_type) {
                    5, 2 -> {
                        fl_header.visibility = View.VISIBLE
                        tv_practical_title.text = course_item.home_page_first_item_title
                        tv_check_more.setOnClickListener(CourseMoreClickListener(course_item, this@HomePageIndividualCourseHolder, entity))
                    }
                    else -> fl_header.visibility = View.GONE
                }
                iv_course_cover.setRadius(5).load(course_item.image_uri)
                tv_course_title.text = course_item.name
                tv_course_desc.text = course_item.content_query.author_short_intro
                // The formatted bought count is followed by a fixed Chinese suffix meaning "people
                // have learned this".
                tv_course_learnt_count.text = StringUtil.formatCount(course_item.product.bought_count) + "人学过"
                val need_pay = course_item.product.need_pay
                if (need_pay) {
                    val product_price = course_item.product.product_price
                    // The price list is sorted in place by ascending precedence when it has more
                    // than one entry. The entry with the smallest precedence ends up at index 0,
                    // which the next lines read back.
                    if (product_price.size > 1) Collections.sort(product_price, PriceComparator())
                    val priceList = course_item.product.product_price
                    tv_course_price.text = priceList.get(0).horizontalPriceShow(course_item.product.bought_before)
                    tv_course_price.setTextColor(ContextCompat.getColor(tv_course_price.getContext(), R.color.color_ffb249))
                } else {
                    // When payment is not needed, the row shows the purchased label in the gray
                    // text_99 color instead of a price.
                    tv_course_price.text = "已购"
                    tv_course_price.setTextColor(ContextCompat.getColor(tv_course_price.getContext(), R.color.text_99))

                }
                // A click anywhere on the row opens the course itself. The header's "more" icon
                // has its own listener.
                itemView.setOnClickListener(CourseClickListener(course_item))

                // 更新分类标签
                try {
                    val course_tag = course_item.course_tag
                    if (course_tag == null) circle_tag.visibility = View.GONE
                    if (course_tag != null) {
                        // 有标题才显示
                        if (course_tag.title.isNullOrEmpty()) circle_tag.visibility = View.GONE else {
                            circle_tag.visibility = View.VISIBLE
                            circle_tag.text = course_tag.title
                            val color = course_tag.color
                            // A null or blank color falls back to main_red. "#3366FF" is parsed as
                            // is, and "3366FF" gets "#" prepended before parsing.
                            val startsWith = if (color == null || color.isBlank()) contextColor(context, R.color.main_red)
                            else {
                                if (color.startsWith("#")) Color.parseColor(color)
                                else Color.parseColor("#" + color)
                            }
                            circle_tag.setShapeBackground(dp2.toFloat(), startsWith)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

    }

    private class CourseMoreClickListener(
            private val course_item: HomePageIndividualCourseEntity,
            private val holder: HomePageIndividualCourseHolder,
            private val entity: HomePageListEntity): View.OnClickListener {
        override fun onClick(v: View?) {
            // Opens the per-category course list using the section's category and title, then logs
            // the title as the event data.
            CouseListByTypeFragment.launch(holder.itemView.context, course_item.home_page_first_item_category, course_item.home_page_first_item_title)
            AnalyticsTracker.logEventWithParams("home_section_more_click", mapOf("data" to course_item.home_page_first_item_title))
        }
    }
    private class CourseClickListener(private val course_item: HomePageIndividualCourseEntity) : View.OnClickListener {
        override fun onClick(view: View) {
            // The route is the courses path with the course id appended.
            Router.open(view.context, "wits://localhost/courses/" + course_item.id)
            AnalyticsTracker.logEventWithParams("home_course_click", mapOf("data" to course_item.home_page_first_item_title))
        }
    }

    /**
     * The type is generic but each element is cast to ProductPriceBean, so sorting any other
     * element type throws ClassCastException.
     */
    private class PriceComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            val bean1 = o1 as ProductPriceBean
            val bean2 = o2 as ProductPriceBean
            return bean1.precedence.compareTo(bean2.precedence)
        }
    }
}
