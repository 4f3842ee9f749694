/*
 * Binds one purchased-course record to a list row inflated from the layout named in the
 * annotation. The init block looks up the child views once per holder, styles the tag and sets the
 * image placeholder. setData2 then fills those views each time the row is bound. Tag and badge
 * visibility are recomputed on every bind, so a reused row never keeps the previous item's
 * visibility.
 */
package com.zalnera.social.ui.courseDetails.bought.fragment

import android.view.View
import android.widget.TextView

import com.zalnera.android.basic.extension.contextColor
import com.zalnera.android.network.image.WitImageView
import com.zalnera.social.R
import com.zalnera.social.bean.course.MyBoughtCourses
import com.zalnera.social.widget.setShapeBackground

import unnamed.BaseCleverHolder
import unnamed.ItemLayout

@ItemLayout(layout = R.layout.item_bought_course)
class BoughtCourseHolder constructor(view: View) : BaseCleverHolder<MyBoughtCourses>(view) {

    lateinit var titleView: TextView
    lateinit var imageView: WitImageView
    lateinit var nameView: TextView
    lateinit var usagePeriodView: TextView
    lateinit var tagView: TextView
    lateinit var badgeView: TextView

    init {
        titleView = view.findViewById(R.id.item_title)
        imageView = view.findViewById(R.id.item_image)
        nameView = view.findViewById(R.id.item_name)
        usagePeriodView = view.findViewById(R.id.item_usage_period)
        tagView = view.findViewById(R.id.tag_tv)
        // The tag's shape background does not depend on the bound item, so it is applied once here
        // instead of on every bind.
        tagView.setShapeBackground(2f, view.context.contextColor(R.color.grey_99), 0f)
        badgeView = view.findViewById(R.id.item_badge)

        // The same drawable is shown while the image loads and when loading fails.
        imageView.setPlaceholder(R.drawable.bg_loading).setError(R.drawable.bg_loading)
    }

    override fun setData2(courses: MyBoughtCourses?) {
        super.setData2(courses)
        courses?.let { bean ->
            titleView.text = bean.name
            // A null image URI is passed on as an empty string rather than skipped.
            imageView.load(bean.vertical_image_uri ?: "")
            // Author name and short intro are joined with a full-width colon.
            nameView.text = bean.content_query.author_name + "：" + bean.content_query.author_short_intro
            usagePeriodView.text = bean.product.status_display_text

            // Video wins when both flags are true; a course with neither flag gets empty text.
            tagView.text = when {
                bean.isIs_video -> "视频"
                bean.isIs_audio -> "音频"
                else -> ""
            }
            // Empty text hides the tag, so a course that is neither video nor audio shows no tag
            // at all.
            if (tagView.text == null || tagView.text.isEmpty()) {
                tagView.visibility = View.GONE
            } else {
                tagView.visibility = View.VISIBLE
            }

            // Only an unread count of exactly zero hides the badge; the text is written only when
            // the badge is shown.
            badgeView.visibility = if (bean.unread_content_count == 0) View.GONE else View.VISIBLE
            if (badgeView.visibility == View.VISIBLE) {
                badgeView.text = bean.unread_content_count.toString()
            }
        }
    }
}
