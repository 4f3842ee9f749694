/*
 * Card that shows an article title and either a preview image or a file-type label. Tapping the
 * title or the label opens the article URL through Router. Both constructors inflate the layout,
 * so setData can be called on any instance.
 */
package com.zalnera.social.ui.topic.article

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.zalnera.social.R
import com.zalnera.social.bean.topic.TopicDetailEntity
import com.qualeno.robin.Router
import kotlinx.android.synthetic.main.view_article_free.view.*
import unnamed.ImageUrlUtil

class FreeArticleCard : LinearLayout {
    constructor(ctx: Context) : super(ctx) {
        inflate(context, R.layout.view_article_free, this)
    }

    constructor(ctx: Context, attributeSet: AttributeSet) : super(ctx, attributeSet) {
        inflate(context, R.layout.view_article_free, this)
    }

    fun setData(entity: TopicDetailEntity) {
        var article = entity.article

        txt_file_name.text = article.title
        // Both listeners read entity.article.url when clicked, not the local article captured when
        // setData ran.
        txt_file_type.setOnClickListener {
            Router.openUrl(context, entity.article.url)
        }

        txt_file_name.setOnClickListener {
            Router.openUrl(context, entity.article.url)
        }
        // After this branch exactly one of the preview image and the file-type label is visible.
        if (TextUtils.isEmpty(article.preview_image)) {
            img_preview.visibility = View.GONE
            txt_file_type.visibility = View.VISIBLE
        } else {
            // The preview is requested at 200 by 200 through ImageUrlUtil.
            var holderUrl = ImageUrlUtil.getImageUrl(article.preview_image, 1, 200, 200)
            img_preview.load(holderUrl)
            img_preview.visibility = View.VISIBLE
            txt_file_type.visibility = View.GONE
        }
    }

}
