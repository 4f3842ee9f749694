/*
 * Comment section header that inflates its layout and, through commentNum, writes the total
 * comment count into the count label. The count stays unset until commentNum is called.
 */
package com.zalnera.social.ui.topic.detail.holder

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.zalnera.social.R

class CommentSectionHeadeView(ctx: Context, attributeSet: AttributeSet? = null) : FrameLayout(ctx, attributeSet) {

  init {
    View.inflate(context, R.layout.view_header_section_comment, this)
  }

  fun commentNum(count: Int) {
    val tvCount: TextView = findViewById(R.id.tv_count)
    tvCount.text = "共${count}条评论"
  }
}
