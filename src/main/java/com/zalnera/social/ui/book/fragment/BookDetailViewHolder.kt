/*
 * Fills one list row from a course entry: cover image, free badge, title, author line, last-update
 * date, price text and an optional coloured course tag. setData2 calls the base binder first, then
 * returns on a null entry, so in that case the row's views keep whatever they showed before. The
 * price step and the tag step each run in their own try block, so a failure in one still leaves
 * the rest of the row filled. findLowestPrice is a separate helper that setData2 does not call.
 */
package com.zalnera.social.ui.book.fragment

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.zalnera.android.basic.extension.contextColor
import com.zalnera.android.network.image.WitImageView
import com.zalnera.social.R
import com.zalnera.social.bean.course.HomePageCourseListEntity
import com.zalnera.social.widget.setShapeBackground
import java.text.DecimalFormat
import unnamed.ItemLayout
import unnamed.DateFormatter
import unnamed.DensityUtil
import unnamed.ViewBinder

@ItemLayout(layout = R.layout.item_book_detail)
class BookDetailViewHolder @JvmOverloads constructor(
    view: View,
    var showTag: Boolean = true
) : ViewBinder<HomePageCourseListEntity.CouseListBean.CourseBean>(view) {

    val coverImage: WitImageView = view.findViewById(R.id.item_image)
    val freeTag: TextView = view.findViewById(R.id.tag_tv)
    val courseTagText: TextView = view.findViewById(R.id.course_tag_tv)
    val titleText: TextView = view.findViewById(R.id.item_title)
    val authorText: TextView = view.findViewById(R.id.item_name)
    val dateText: TextView = view.findViewById(R.id.item_usage_date)
    val priceText: TextView = view.findViewById(R.id.item_usage_period)

    override fun setData2(bean: HomePageCourseListEntity.CouseListBean.CourseBean?) {
        super.setData2(bean)
        if (bean == null) return
        coverImage.load(bean.image_uri)

        //免费标签
        if (bean.is_free) freeTag.visibility = View.VISIBLE else freeTag.visibility = View.GONE

        //标题
        titleText.text = bean.name

        //作者信息
        authorText.text = "${bean.content_query.author_name} ${bean.content_query.author_short_intro}"

        //最后更新时间
        dateText.text =  "${DateFormatter.formatTime(bean.last_display_time)}更新"

        //价格
         if (bean.is_free) {
             priceText.text = "免费"
        } else {
             // Any exception here leaves priceText as set so far, empty if nothing was set.
             priceText.text = ""
             try {
                 // Prices are stored in cents and divided by 100 below, so 1990 shows as "￥19.9".
                 val ps = bean.product.highPrecedencePrices
                 if (bean.product.isBought_before) {
                     // The "0.##" pattern drops trailing zeros, so 2000 cents gives "20" and 1999
                     // gives "19.99".
                     val decimalFormat = DecimalFormat("0.##")
                     priceText.text = "￥${decimalFormat.format(ps.renewal_price.toFloat() / 100)}"
                 } else {
                     val decimalFormat = DecimalFormat("0.##")
                     priceText.text = "￥${decimalFormat.format(ps.price.toFloat() / 100)}"
                 }

                 // This replaces the text set just above, so the highPrecedencePrices value stays
                 // only if this line throws, for example when product_price is empty.
                 priceText.text = bean.product.product_price[0].horizontalPriceShow(bean.product.isBought_before)
             } catch (e: Exception) {
                 e.printStackTrace()
             }
        }

        val context = view.context
        // With no course_tag, courseTagText is hidden.
        courseTagText.visibility = View.GONE
        bean.course_tag?.let { courseMark ->
            try {
                if (courseMark.title.isNullOrEmpty()) {
                    courseTagText.visibility = View.GONE
                } else {
                    courseTagText.visibility = View.VISIBLE
                    courseTagText.text = courseMark.title
                    val round = DensityUtil.dip2px(context, 2f).toFloat()
                    val colorStr = courseMark.color ?: ""
                    val colorInt = when {
                        colorStr.isBlank() -> context.contextColor(R.color.main_red)
                        // parseColor throws on a string it cannot read; the catch below then
                        // leaves the tag visible with its new text but without the new background.
                        colorStr.startsWith("#") -> Color.parseColor(colorStr)
                        else -> Color.parseColor("#$colorStr")
                    }
                    courseTagText.setShapeBackground(round, colorInt)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Returns the smallest price in product_price, with 0 meaning "none found yet", so an empty
     * list gives 0. Prices 300, 100, 200 give 100. A zero price is treated as "none found yet", so
     * the list [0, 500] gives 500.
     */
    fun findLowestPrice(data: HomePageCourseListEntity.CouseListBean.CourseBean): Long {
        var index: Long = 0
        for (item in data.product.product_price) {
            if (index != 0L && item.price.toLong() >= index) {
                continue
            }
            index = item.price.toLong()
        }
        return index
    }
}
