/*
 * The master card asking for the "practical" list type under its own title; both overrides are
 * getters, which the base init already reads.
 */
package com.zalnera.social.ui.courseDetails.widget

import android.content.Context
import android.util.AttributeSet

/**
 * 课程页-实战课卡片: the master card's rows for the "practical" list type.
 */
class CoursePagePracticalCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : CoursePageMasterCardView(context, attrs, defStyleAttr) {

    override val listType: String get() = "practical"

    override val title: String get() = "实战课"
}
