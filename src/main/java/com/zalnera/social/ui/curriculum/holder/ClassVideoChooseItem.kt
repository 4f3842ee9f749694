/*
 * Renders one selectable lesson tile that inflates its own layout and, whenever videoData is
 * assigned, refills the title and a status label from that lesson. When the lesson needs payment
 * or is absent the label is shown and the title is held to two lines; otherwise the label is
 * hidden and the title gets three. select toggles the highlighted look and can be called at any
 * time after construction.
 */
package com.zalnera.social.ui.curriculum.holder

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.zalnera.android.basic.extension.contextColor
import com.zalnera.android.basic.extension.viewDip2px
import com.zalnera.android.basic.widget.IconView
import com.zalnera.social.R
import com.zalnera.social.bean.curriculum.CourseGroupContent
import com.zalnera.social.widget.setShapeBackground

class ClassVideoChooseItem(ctx: Context, attributeSet: AttributeSet? = null) : FrameLayout(ctx, attributeSet) {

  /**
   * The views are looked up on every assignment, which works because init has already inflated the
   * layout; the backing field is stored only after the views are updated.
   */
  var videoData: CourseGroupContent? = null
    set(value) {
      findViewById<TextView>(R.id.tv_desc).text = value?.content_title
      findViewById<TextView>(R.id.tv_desc).maxLines = if (value == null || value.is_need_pay) 2 else 3
      findViewById<IconView>(R.id.tv_available).visibility = if (value == null || value.is_need_pay) View.VISIBLE else View.GONE
      // Trial lessons get a white label on a coral shape with a 1dp radius; all others show the
      // locked icon on a transparent background.
      if (value?.is_trail == true) {
        findViewById<IconView>(R.id.tv_available).text = "可试看"
        findViewById<IconView>(R.id.tv_available).setTextColor(contextColor(context, R.color.white))
        findViewById<IconView>(R.id.tv_available).setShapeBackground(viewDip2px(1f).toFloat(),
          contextColor(context, R.color.color_coral))
      } else {
        findViewById<IconView>(R.id.tv_available).setText(R.string.icon_video_locked)
        findViewById<IconView>(R.id.tv_available).setBackgroundColor(Color.TRANSPARENT)
        findViewById<IconView>(R.id.tv_available).setTextColor(contextColor(context, R.color.text_66))
      }
      field = value
    }

  init {
    View.inflate(context, R.layout.item_choose_classvideo, this)
  }

  /**
   * Selected tiles get red title text and a coral 5dp-radius background with an extra 1dp
   * argument; unselected tiles revert to grey text on a light fill.
   */
  fun select(selected: Boolean) {
    if (selected) {
      findViewById<TextView>(R.id.tv_desc).setTextColor(contextColor(context, R.color.text_red))
      setShapeBackground(viewDip2px(5f).toFloat(), contextColor(context, R.color.color_coral), viewDip2px(1f).toFloat())
    } else {
      findViewById<TextView>(R.id.tv_desc).setTextColor(contextColor(context, R.color.text_66))
      setShapeBackground(radius = viewDip2px(5f).toFloat(), color = Color.parseColor("#f8f8f8"))
    }
  }
}
