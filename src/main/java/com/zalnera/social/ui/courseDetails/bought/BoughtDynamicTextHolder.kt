/*
 * Binds a bought item that shows one image: it inflates a content layout into the base item's
 * frame, loads the item's image URI and opens the gallery on that image when tapped.
 */
package com.zalnera.social.ui.courseDetails.bought

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.zalnera.android.network.image.WitImageView
import com.zalnera.social.R
import com.zalnera.social.bean.course.BoughtContents
import com.zalnera.social.ui.gallery.GalleryActivity

class BoughtDynamicTextHolder(itemView: View) : BoughtItemViewHolder(itemView) {
     var item_imageview: WitImageView
     override fun setData(contents: BoughtContents?) {
          super.setData(contents)
          // Null contents stop after the base binding, so the image and listener stay as they
          // were.
          contents ?: return
          var image: String = ""
          if (image.isEmpty()) image = contents.image_uri
          item_imageview.load(image)

          item_imageview.setOnClickListener {
               GalleryActivity.startWithUrls(itemView.context, listOf(image), 0)
          }
     }

     /**
      * The image view lookup must follow inflation, since that view lives in the inflated layout.
      */
     init {
          val root: FrameLayout = itemView.findViewById(R.id.content_layout)
          LayoutInflater.from(itemView.context).inflate(R.layout.item_content_text, root)
          item_imageview = itemView.findViewById(R.id.item_imageview)

     }
}
