/*
 * Lists the user's bought courses as rows in the master card's layout, each row opening its
 * course. initData fetches them, rebuilds the rows, hides the card when there are none, and then
 * reports the result through the callback given to setNotify. A failed request is reported as
 * empty too. The request is filed under hashCode(), the key that finish passes to trackWith.
 */
package com.zalnera.social.ui.courseDetails.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.zalnera.social.R
import com.zalnera.social.ui.courseDetails.CustomViewCallback
import com.zalnera.social.ui.courseDetails.bought.fragment.BoughtCourseHolder
import com.qualeno.robin.Router
import unnamed.ApiClient
import unnamed.CourseService
import unnamed.RequestTransformer
import unnamed.collect
import unnamed.trackWith

/**
 * 课程页-我的课程卡片: the user's first bought courses. After each load the notify callback is told
 * whether the user has none (true), so the page can show recommendations instead of dynamics.
 */
class CoursePageMyCourseCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr), CustomViewCallback {

    /**
     * This is null until setNotify runs, and loads that finish before then are not reported, so it
     * should be set before initData.
     */
    private var notify: ((Boolean) -> Unit)? = null

    val api: CourseService by lazy { ApiClient.create(CourseService::class.java) }

    private val courseLayout: LinearLayout
        get() = findViewById(R.id.course_page_master_llayout)

    init {
        orientation = LinearLayout.VERTICAL
        View.inflate(context, R.layout.course_page_master_card, this)
        val titleLayout = findViewById<CoursePageTitleLayout>(R.id.page_master_layout)
        titleLayout.setTitle("我的课程")
        titleLayout.setOnClickListener { Router.open(context, "wits://localhost/mybought/course/0") }
    }

    fun setNotify(notify: (Boolean) -> Unit) {
        this.notify = notify
    }

    override fun initData() {
        api.listBoughtCourses(3, "", "")
                .compose(RequestTransformer(true))
                .subscribe({ list ->
                    courseLayout.removeAllViews()
                    list.items?.forEach { course ->
                        val row = LayoutInflater.from(context).inflate(R.layout.item_bought_course, courseLayout, false)
                        BoughtCourseHolder(row).setData2(course)
                        row.setOnClickListener { Router.open(context, "wits://localhost/courses/${course.id}") }
                        courseLayout.addView(row)
                    }
                    // Emptiness is judged by the rows actually added, so a null items list and an
                    // empty one both count as empty.
                    val empty = courseLayout.childCount == 0
                    visibility = if (empty) View.GONE else View.VISIBLE
                    notify?.invoke(empty)
                }, {
                    visibility = View.GONE
                    // A failure counts as having no courses, so the page still gets an answer.
                    notify?.invoke(true)
                })
                .collect(hashCode())
    }

    override fun finish() {
        trackWith(hashCode())
    }
}
