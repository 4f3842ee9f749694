/*
 * Fills a home-page course card from the course_item of a HomePageListEntity. The init block looks
 * up the views once, rounds the image corners, and fixes the card height before the first draw.
 * setData then sets the title bar, image, name, an update and learner-count line, and the price.
 * It also attaches two click listeners that open a route and log an analytics event. If the entity
 * or course_item is null, setData returns before touching any view, so the views keep whatever
 * they showed before.
 */
package com.zalnera.social.ui.circle.homepage.holder

import android.content.Context
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import com.zalnera.android.basic.widget.tiast.DimenUtil
import com.zalnera.android.network.image.WitImageView
import com.zalnera.social.R
import com.zalnera.social.bean.homepage.HomePageIndividualCourseEntity
import com.zalnera.social.bean.homepage.HomePageListEntity
import com.zalnera.social.ui.courseDetails.widget.CoursePageTitleLayout
import com.qualeno.robin.Router
import unnamed.AnalyticsTracker
import unnamed.DateFormatter
import unnamed.DensityUtil
import unnamed.ViewBinder

/**
 * 课程
 */
class HomePageMeetEventHolder(view: View) : ViewBinder<HomePageListEntity>(view) {

    val context: Context
    var me_course_page_title_layout: CoursePageTitleLayout
    var me_img_bg: WitImageView
    var me_title: TextView
    var me_desc: TextView
    var me_price: TextView

    init {
        context = view.context
        me_course_page_title_layout = view.findViewById(R.id.me_course_page_title_layout)
        me_img_bg = view.findViewById(R.id.me_img_bg)!!
        me_title = view.findViewById(R.id.me_title)!!
        me_desc = view.findViewById(R.id.me_desc)!!
        me_price = view.findViewById(R.id.me_price)!!
        //设置圆角
        me_img_bg.setRadius(DensityUtil.dp2px(view.context, 5f))
        val ly_meet = view.findViewById<View>(R.id.ly_meet)
        //设置视图宽高比
        val vto = ly_meet!!.viewTreeObserver
        // The height is set in a pre-draw callback, which runs once the view is attached and the
        // screen width can be read.
        vto.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                val marginLeft = DimenUtil.dp2px(context, 15f)
                // The card width is the screen width minus 15dp on each side, and the height keeps
                // a 345:194 ratio to it. For example, a 1080px screen with 45px margins gives
                // (1080 - 90) * 194 / 345 = 556.69, so the height is 556.
                ly_meet!!.layoutParams.height = ((DensityUtil.getScreenWidth(context) - marginLeft * 2) * 194f / 345f).toInt()
                ly_meet!!.requestLayout()
                // The listener removes itself after one pass so the height is set only once. If
                // the saved observer is no longer alive, removing from it would throw, so the
                // view's current observer is used instead.
                if (vto.isAlive) {
                    vto.removeOnPreDrawListener(this)
                } else {
                    ly_meet!!.viewTreeObserver.removeOnPreDrawListener(this)
                }
                return true
            }
        })
    }

    override fun setData(entity: HomePageListEntity?) {
        super.setData(entity)
        entity?.let {
            // This returns from setData itself, not only from the let block, when the entity has
            // no course_item.
            val courseItem:HomePageIndividualCourseEntity = entity!!.course_item ?: return
            //title栏
            me_course_page_title_layout.setOnClickListener {
                Router.open(context, "https://app.example/course_list/${courseItem!!.home_page_first_item_category}?title=${courseItem!!.home_page_first_item_title}")
                AnalyticsTracker.logEventWithParams("home_section_more_click", mapOf("data" to courseItem!!.home_page_first_item_title))
            }
            me_course_page_title_layout.setTitle(courseItem!!.home_page_first_item_title)
            //加载背景图
            me_img_bg.load(courseItem!!.image_uri)
            //课程标题
            me_title.text = courseItem!!.name
            //课程描述
            me_desc.text = "${DateFormatter.format(courseItem!!.last_display_time)}更新  |  ${courseItem!!.product.bought_count} 人学过"
            //课程价格
            me_price.text = courseItem!!.getSortPriceString()
            //跳转到课程详情
            me_img_bg.setOnClickListener {
                Router.open(view.context, "wits://localhost/courses/${courseItem!!.id}")
                AnalyticsTracker.logEventWithParams("home_course_click", mapOf("data" to courseItem!!.home_page_first_item_title))
            }
        }
    }
}
