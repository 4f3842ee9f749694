/*
 * Binds a topic detail into a timeline card. contentView sets the preview, the time and, for
 * articles, a title line. It then builds image models through showImgs, but only if showImg has
 * already made the image view visible. Previews are cached by topic id, and paid or comment-gated
 * topics get blurred thumbnails.
 */
package com.zalnera.social.ui.message.card

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.zalnera.android.basic.extension.dip2px
import com.zalnera.social.R
import com.zalnera.social.bean.topic.TopicDetailEntity
import kotlinx.android.synthetic.main.view_timeline_topic__.view.*
import unnamed.DateFormatter
import unnamed.FileGlideModel
import unnamed.ImageUrls
import java.util.WeakHashMap

/**
 * Description: 信条通知卡片
 */
open class TopicTimeLineCard : AbsTimeLineCard {

    /**
     * 记忆;缓存内容
     */

    val temp: WeakHashMap<String, CharSequence> = WeakHashMap()

    constructor(ctx: Context) : super(ctx)

    constructor(ctx: Context, attributeSet: AttributeSet) : super(ctx, attributeSet)

    override fun contentView(parent: ViewGroup, detail: TopicDetailEntity) {
        // Cache lookup by topic id. WeakHashMap may drop an entry once its key is no longer
        // referenced elsewhere, and a miss simply recomputes the preview.
        var content = temp[detail.id]
        if (content == null) {
            content = detail.contentPreview(context)
            temp[detail.id] = content
        }

        tv1.text = content
        tvTime.text = DateFormatter.format(detail.created_at)

        // Articles get one preview line plus the title. Every other type gets two preview lines
        // and no title.
        when (detail.type) {
            "article" -> {
                tv2.visibility = VISIBLE
                tv2.text = detail.article.title
                tv1.maxLines = 1
            }
            else -> {
                tv1.maxLines = 2
                tv2.visibility = GONE
            }
        }
        if (multiImageView.visibility == View.VISIBLE) {
            showImgs(detail)
        }
    }

    fun showImgs(detail: TopicDetailEntity) {
        // Either gate blurs every image. For example, need_pay false with need_comment_to_read
        // true still uses the blur URL for all files.
        val needBlur = detail.need_pay || detail.need_comment_to_read
        val fileDatas = detail.files.map { file ->
            val isGif = TextUtils.equals(file.file_ext, "gif")
            if (needBlur) {
                FileGlideModel(file.file_id, file.file_token, isGif, ImageUrls.defaultBlurUrl())
            } else {
                FileGlideModel(file.file_id, file.file_token, isGif, "imageView2/1/w/400")
            }
        }
        multiImageView.setRadius(context.dip2px(5f))
        multiImageView.setUrl(fileDatas)
    }

    override fun showImg(show: Boolean) {
        findViewById<View>(R.id.multiImageView).visibility = if (show) VISIBLE else GONE
        val ll = findViewById<LinearLayout>(R.id.ll_r)
        // With images, the row is fixed at 80dp converted to pixels; without images, it wraps its
        // content.
        ll.layoutParams.height = if (show) context.dip2px(80f) else ViewGroup.LayoutParams.WRAP_CONTENT
    }


    override fun containerLayoutId(): Int = R.layout.view_timeline_topic__
}
