/*
 * Inflates the title row into itself and takes the first title from the course_title XML
 * attribute; the cards call setTitle later to replace it. When the attribute is absent, getString
 * gives null, which leaves the title empty. The typed array is recycled right after reading, as
 * obtainStyledAttributes requires.
 */
package com.zalnera.social.ui.courseDetails.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.zalnera.social.R

/**
 * Title row of a course page card: the card's title on the left and a "more" link (more_text) on
 * the right; a click on the row is the card's "more" action.
 */
class CoursePageTitleLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, R.layout.course_page_title_layout, this)
        val a = context.obtainStyledAttributes(attrs, R.styleable.CoursePageTitleLayout)
        setTitle(a.getString(R.styleable.CoursePageTitleLayout_course_title))
        a.recycle()
    }

    fun setTitle(title: String?) {
        findViewById<TextView>(R.id.title_text).text = title
    }
}
