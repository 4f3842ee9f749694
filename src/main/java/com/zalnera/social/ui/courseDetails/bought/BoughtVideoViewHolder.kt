/*
 * Extends the bought row with a video cover image. init inflates the video layout into the row's
 * content frame and then finds the cover view. setData2 runs the base binding first and then picks
 * a cover uri, using the first content argument's cover and falling back to the item's own image.
 */
package com.zalnera.social.ui.courseDetails.bought

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.zalnera.android.network.image.WitImageView
import com.zalnera.social.R
import com.zalnera.social.bean.course.BoughtContents
import com.zalnera.social.bean.curriculum.ContentArgs

class BoughtVideoViewHolder(itemView: View) : BoughtItemViewHolder(itemView) {

    var coverImage:WitImageView

    init {
        // inflate the video content layout
        val contentLayoutFl = itemView.findViewById<FrameLayout>(R.id.content_layout)
        // Passing contentLayoutFl as root attaches the inflated views to it. Inflating before the
        // lookup below lets findViewById see those views.
        LayoutInflater.from(itemView.context).inflate(R.layout.item_content_video, contentLayoutFl)
        coverImage = itemView.findViewById(R.id.item_imageview)
    }

    override fun setData2(contents: BoughtContents?) {
        super.setData2(contents)
        contents?.let { values ->
            var imageUri = ""
            if (imageUri.isNullOrEmpty()) {
                try {
                    // An empty content_args list, a first entry that is not a ContentArgs, or any
                    // other exception is swallowed, and the uri stays empty.
                    imageUri = (values.content_args[0] as ContentArgs).cover_img_uri
                } catch (e: Exception) {
                }
            }
            if (imageUri.isNullOrEmpty()) {
                // This covers both a failed lookup and a ContentArgs whose cover_img_uri is empty.
                imageUri = values.getImage_uri()
            }
            coverImage.load(imageUri)
        }
    }
}
