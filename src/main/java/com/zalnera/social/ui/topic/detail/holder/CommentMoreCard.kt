/*
 * Comment-list header card with two modes, switched by hasMore. One mode is a centered link to
 * more popular comments with an accent-colored arrow; the other is a start-aligned latest-comments
 * title. setTopicId installs the click handler, which opens the comment list in
 * FragmentDockerActivity only while hasMore is true.
 */
package com.zalnera.social.ui.topic.detail.holder

import android.content.Context
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import com.zalnera.android.basic.extension.contextColor
import com.zalnera.android.basic.widget.IconView
import com.zalnera.social.R
import com.zalnera.social.ui.holder.FragmentDockerActivity
import com.zalnera.social.ui.topic.comment.CommentListFragment
import unnamed.SpanBuilder

class CommentMoreCard : ConstraintLayout {

  constructor(ctx: Context) : super(ctx) {
    View.inflate(context, R.layout.view_type_comment_more, this)
  }

  constructor(ctx: Context, attributes: AttributeSet) : super(ctx, attributes) {
    View.inflate(context, R.layout.view_type_comment_more, this)
  }

  /**
   * The false default does not run the setter, so the layout keeps its inflated state until
   * hasMore is first assigned.
   */
  var hasMore: Boolean = false
    set(value) {
      if (value) {
        // lt and lb are swapped, so exactly one of them is visible in each mode.
        findViewById<View>(R.id.lt).visibility = View.GONE
        findViewById<View>(R.id.lb).visibility = View.VISIBLE
        findViewById<IconView>(R.id.textView).gravity = Gravity.CENTER
        // The arrow icon glyph is appended after the label with an accent color span.
        findViewById<IconView>(R.id.textView).text = SpanBuilder("查看更多热门评论 ")
            .appendWithSpan(context.getString(R.string.icon_arrow_right), ForegroundColorSpan(context.contextColor(com.zalnera.social.R.color.witsColorAccent)))
      } else {
        findViewById<View>(R.id.lb).visibility = View.GONE
        findViewById<IconView>(R.id.textView).gravity = Gravity.START or Gravity.CENTER_VERTICAL
        findViewById<IconView>(R.id.textView).text = "最新评论"
        findViewById<View>(R.id.lt).visibility = View.VISIBLE
      }
      field = value
    }

  fun setTopicId(topicId: String) {
    // Each call replaces the previous listener, so the latest topic id wins.
    setOnClickListener {
      // Checked at click time rather than when the listener is set, so later hasMore changes take
      // effect.
      if (hasMore) {
        val bundle = Bundle()
        bundle.putString("id", topicId)
        // Passes the topic id and type 2 to CommentListFragment; the last launch argument is the
        // screen title.
        bundle.putInt("type", 2)
        FragmentDockerActivity.launch(context, CommentListFragment::class.java, bundle, "热门评论")
      }
    }
  }
}
