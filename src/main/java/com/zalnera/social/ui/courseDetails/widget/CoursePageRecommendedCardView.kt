/*
 * A card that fetches one random recommended course from CourseApi and shows its title, author,
 * description and image. It hides itself when the request errors or returns no course. initData
 * and onRefresh send the same request and route the result through setData, and onRefresh then
 * also calls refreshComplete on the change view. Each subscription is passed to collect with this
 * view's hashCode(), and finish passes that same key to trackWith.
 */
package com.zalnera.social.ui.courseDetails.widget

import android.content.Context
import android.support.v4.widget.SwipeRefreshLayout
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.zalnera.social.R
import com.zalnera.social.bean.course.RecommendCourse
import com.zalnera.social.ui.courseDetails.CustomViewCallback
import com.qualeno.robin.Router
import kotlinx.android.synthetic.main.course_page_recommended_card.view.*
import unnamed.ApiClient
import unnamed.CourseApi
import unnamed.DensityUtil
import unnamed.RequestTransformer
import unnamed.collect
import unnamed.trackWith

/**
 * 课程页-推荐课程卡片
 */
class CoursePageRecommendedCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr), CustomViewCallback, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Created lazily, so the client is only built on the first initData or onRefresh call.
     */
    val api by lazy { ApiClient.create(CourseApi::class.java) }

    /**
     * Setting true hides the card with GONE so it takes no layout space, and setting false shows
     * it again.
     */
    var isEmpty = false
        set(value) {
            field = value
            visibility = if (value) View.GONE else View.VISIBLE
        }

    init {
        LinearLayout.inflate(context, R.layout.course_page_recommended_card, this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Registers this view so that the change view's refresh calls reach onRefresh.
        course_page_recommend_change_view.refreshListener = this
        course_page_recommend_img.setRadius(DensityUtil.dp2px(context, 2.5f))
        // The title row always opens the all-courses route, whether or not a course has loaded.
        course_page_recommended_title_layout.setOnClickListener { Router.open(context, "wits://localhost/all_course") }
    }


    /**
     * On error the card is hidden through isEmpty, and on success the result goes to setData.
     */
    override fun initData() {
        api.recommendRandomOne.compose(RequestTransformer(true))
                .doOnError {
                    //设置空
                    isEmpty = true
                }.subscribe {
            setData(it)
        }.collect(hashCode())

    }

    /**
     * Uses the same hashCode() key that initData and onRefresh pass to collect.
     */
    override fun finish() {
        trackWith(hashCode())
    }

    override fun onRefresh() {
        api.recommendRandomOne.compose(RequestTransformer(true))
                .doOnError {
                    //设置空
                    isEmpty = true
                }.subscribe {
                    setData(it)
                    course_page_recommend_change_view.refreshComplete()
                }.collect(hashCode())
    }

    //应用课程推荐卡片
    private fun setData(course: RecommendCourse?) {
        // A null course hides the card, and the old texts and image stay in the hidden views.
        isEmpty = course == null
        if (course != null) {
            course_page_recommend_title.text = course.title
            course_page_recommend_author_name.text = course.author_name
            course_page_recommend_content.text = course.description
            course_page_recommend_img.load(course.image_uri)
            // Replaced on every setData so the click follows the latest course, and course_id 42
            // opens "/courses/42".
            sfl_layout.setOnClickListener {
                Router.open(context, "/courses/${course.course_id}")
            }
        }
    }

}
