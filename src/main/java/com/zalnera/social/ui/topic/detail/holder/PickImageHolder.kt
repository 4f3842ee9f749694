/*
 * Item view for one picked image in the comment composer. initView caches the photo and remove
 * views and fixes each item to 80dp wide and full height. setData then loads the image from its
 * file path.
 */
package com.zalnera.social.ui.topic.detail.holder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.zalnera.android.basic.extension.dip2px
import com.zalnera.android.network.image.WitImageView
import com.zalnera.social.R
import com.zalnera.social.bean.file.WitsImageInfo
import unnamed.ViewProvider

class PickImageHolder(ctx: Context) : ViewProvider<WitsImageInfo>(ctx) {

  private lateinit var pub_img_photo: WitImageView
  private lateinit var removeView: View

  override fun getLayoutRes(): Int
    = R.layout.view_comment_pick_img

  override fun initView(view: View) {
    pub_img_photo = view.findViewById(R.id.pub_img_photo)
    removeView = view.findViewById(R.id.pub_img_remove)
    // Replaces any inflated layout params, so the width is always 80dp in pixels whatever the
    // layout file says.
    view.layoutParams = ViewGroup.LayoutParams(
        context.dip2px(80F),
        ViewGroup.LayoutParams.MATCH_PARENT
    )
  }

  override fun setData(img: WitsImageInfo) {
    // Only the file path is used; the remove view gets no listener here.
    pub_img_photo.overrideSizeFromView().load(img.filePath)
  }

}
