/*
 * Comment-entry hint bar that shows a rounded grey hint label next to an avatar. The avatar is the
 * signed-in user's cached AVATAR value, or a fixed default image for guests. It is chosen at
 * construction and again each time topicDetail is assigned, so reassigning the topic picks up
 * sign-in changes.
 */
package com.zalnera.social.ui.topic.detail.holder

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.zalnera.android.account.AccountHelper
import com.zalnera.android.basic.extension.contextColor
import com.zalnera.android.basic.widget.WitsCircleImageView
import com.zalnera.social.R
import com.zalnera.social.bean.topic.TopicDetailEntity
import com.zalnera.social.widget.setShapeBackground
import unnamed.DensityUtil

class CommentHintView(ctx: Context, attributeSet: AttributeSet? = null) : FrameLayout(ctx, attributeSet) {

  var topicDetail: TopicDetailEntity? = null
    set(value) {
      field = value
      avatar()
    }

  init {
    View.inflate(context, R.layout.view_comment_hint, this)
    avatar()
    val tvHint: TextView = findViewById(R.id.tv_hint)
    // The corner radius is 17dp, converted to pixels for the screen density.
    tvHint.setShapeBackground(
        radius = DensityUtil.dp2px(context, 17F).toFloat(),
        color = context.contextColor(R.color.color_f5f5f5)
    )
  }

  private fun avatar() {
    // Sign-in state is read on each call, so the avatar changes only when avatar() runs again.
    val imageUri = if (AccountHelper.isSignedIn()) {
      AccountHelper.getUserData("AVATAR")
    } else {
      "https://images.example/default_avatar.png"
    }
    val imgAvatar: WitsCircleImageView = findViewById(R.id.img_avatar)
    imgAvatar.setImageUrl(imageUri)
  }

}
