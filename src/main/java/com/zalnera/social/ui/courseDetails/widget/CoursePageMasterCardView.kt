/*
 * Shows the courses that the home page course request returns for listType, one row each. initData
 * fetches them, clears the row container and adds a row per course, and it hides the whole card
 * when none arrive or the request fails. Subclasses change only listType and title. The request is
 * filed by collect under this view's hashCode(), the same key that finish hands to trackWith, so
 * initData and finish pair up for each card.
 */
package com.zalnera.social.ui.courseDetails.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.zalnera.social.R
import com.zalnera.social.bean.course.HomePageCourseListEntity
import com.zalnera.social.ui.book.fragment.BookDetailViewHolder
import com.zalnera.social.ui.courseDetails.CustomViewCallback
import com.qualeno.robin.Router
import unnamed.ApiClient
import unnamed.CourseService
import unnamed.RequestTransformer
import unnamed.collect
import unnamed.trackWith

/**
 * 课程页-名家课卡片: the first courses of one course list type, each row opening its course.
 */
open class CoursePageMasterCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr), CustomViewCallback {

    /** The list_type asked for. */
    open val listType: String get() = "master"

    /**
     * This is a getter and not a stored value because init reads title while this base constructor
     * runs. A subclass getter that returns a constant already answers then, where a stored
     * subclass property would not yet be set.
     */
    open val title: String get() = "名家课"

    val api: CourseService by lazy { ApiClient.create(CourseService::class.java) }

    private val courseLayout: LinearLayout
        get() = findViewById(R.id.course_page_master_llayout)

    init {
        orientation = LinearLayout.VERTICAL
        View.inflate(context, R.layout.course_page_master_card, this)
        val titleLayout = findViewById<CoursePageTitleLayout>(R.id.page_master_layout)
        titleLayout.setTitle(title)
        titleLayout.setOnClickListener { Router.open(context, "wits://localhost/all_course") }
    }

    override fun initData() {
        api.listHomePageCourses(listType, "", 3)
                .compose(RequestTransformer(true))
                .subscribe({ entity ->
                    courseLayout.removeAllViews()
                    // The nested lists are flattened: two lists holding 2 and 1 courses give 3
                    // rows, and a null list at either level adds nothing.
                    entity.items?.forEach { data -> data.items?.forEach { addCourse(it) } }
                    visibility = if (courseLayout.childCount == 0) View.GONE else View.VISIBLE
                }, { visibility = View.GONE })
                .collect(hashCode())
    }

    override fun finish() {
        trackWith(hashCode())
    }

    /** Adds one course row (cover, title, author, update time, price). */
    fun addCourse(course: HomePageCourseListEntity.CouseListBean.CourseBean) {
        val row = LayoutInflater.from(context).inflate(R.layout.item_book_detail, courseLayout, false)
        BookDetailViewHolder(row, true).setData2(course)
        row.setOnClickListener { Router.open(context, "wits://localhost/courses/${course.id}") }
        courseLayout.addView(row)
    }
}
