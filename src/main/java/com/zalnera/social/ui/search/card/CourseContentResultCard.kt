/*
 * A horizontal row view for one lesson found by a search, built once in init and refilled by
 * setData for each item. The title highlights the search keyword in the accent colour, and the
 * second line names the course item the lesson belongs to.
 */
package com.zalnera.social.ui.search.card

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.zalnera.android.network.image.WitImageView
import com.zalnera.android.basic.extension.dip2px
import com.zalnera.social.R
import com.zalnera.social.bean.search.SearchCourseContentResultList.SearchCourseContentResultItemBean
import unnamed.ClipboardUtil
import com.zalnera.android.basic.extension.contextColor

/**
 * Search result row for one lesson of a course: image, title with the query highlighted, the
 * course it belongs to (the adapter's holder opens it).
 */
class CourseContentResultCard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs), DataBindable<SearchCourseContentResultItemBean> {

    private val imageView: WitImageView
    private val titleView: TextView
    private val descView: TextView

    init {
        orientation = HORIZONTAL
        setBackgroundResource(R.color.white)
        setPadding(dip2px(15f), dip2px(12f), dip2px(15f), dip2px(12f))
        inflate(context, R.layout.view_course_content_result_card, this)
        // The !! makes a layout that lacks any of these views fail when the card is built rather
        // than on its first bind.
        imageView = findViewById(R.id.wiv_content_image)!!
        titleView = findViewById(R.id.tv_content_title)!!
        descView = findViewById(R.id.tv_content_desc)!!
    }

    override fun setData(data: SearchCourseContentResultItemBean) {
        // A result with no course leaves the views as they were last bound, so a reused card still
        // shows its previous item.
        val content = data.course ?: return
        imageView.load(content.content_image)
        titleView.text = ClipboardUtil.highlightChars(content.content_title ?: "", data.keyword, context.contextColor(R.color.witsColorAccent))
        descView.text = content.course_item?.name ?: ""
    }
}
