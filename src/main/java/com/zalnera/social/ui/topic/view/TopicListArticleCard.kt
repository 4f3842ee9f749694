/*
 * Shows an article topic as a card inside the list, using the hooks of AbsTopicListCard.
 * inflateContentView attaches the article layout, and initContentView limits the content lines
 * outside TopicDetailActivity and registers the click targets. setChildData fills the title,
 * content and preview. A click on the content, the file name or the file type runs the permission
 * and payment checks before Router opens the article url. resetBlockSeen and setCommentBlock
 * switch the content between no line limit and two lines.
 */
package com.zalnera.social.ui.topic.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.zalnera.social.R
import com.zalnera.social.bean.topic.TopicDetailEntity
import com.zalnera.social.ui.topic.detail.TopicDetailActivity

import com.qualeno.robin.Router

import kotlinx.android.synthetic.main.topic_type_article.view.*

import unnamed.ImageUrlUtil
import unnamed.TopicPayHelper

class TopicListArticleCard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                     defStyleAttr: Int = 0)
    : AbsTopicListCard(context, attrs, defStyleAttr), View.OnClickListener {

    override fun inflateContentView(context: Context, container: ViewGroup): View {
        // With a non-null root, inflate attaches the layout to container and returns container
        // itself, not the inflated child.
        val contentView = LayoutInflater.from(getContext()).inflate(R.layout.topic_type_article, container)
        return contentView
    }

    override fun initContentView(context: Context, container: ViewGroup) {
        // On the detail screen the content keeps its full length, and every other host caps it at
        // maxLineNumbers.
        if(context is TopicDetailActivity){}else {
            tv_content.setMaxLineNumber(maxLineNumbers)
        }
        txt_file_type.setOnClickListener(this)
        txt_file_name.setOnClickListener(this)
        tv_content.setOnClickListener(this)

    }


    override fun resetBlockSeen() {
        super.resetBlockSeen()
        tv_content.maxLines = Int.MAX_VALUE
    }

    override fun setCommentBlock() {
        super.setCommentBlock()
        tv_content.maxLines = 2
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_content, R.id.txt_file_name, R.id.txt_file_type -> {
                // A missing permission only shows a toast, and a premium topic that still needs
                // payment opens the pay view, so the article is reached only when both checks
                // pass.
                if (!mEntity.isOpenPremission()) {
                    unnamed.ToastUtil.show(R.string.not_attend_circle_toast)
                    return
                }
                if (mEntity.is_premium && mEntity.need_pay) {
                    TopicPayHelper(context, mEntity).showPayView()
                    return
                }

                Router.open(context, mEntity.article.url)

            }
        }
    }



    override fun setChildData(entity: TopicDetailEntity) {
        val article = entity.article
        // When there is no article, the views are left unchanged and keep any text from an earlier
        // binding.
        if (article != null) {
            txt_file_name.text = article.title
            // Empty content shows a fixed placeholder text.
            if (TextUtils.isEmpty(entity.content)) {
                tv_content.text = "发表一篇长文章"
            } else {
                entity.showContent(tv_content)
            }

            // Without a preview image the file-type label takes its place; otherwise a 200x200
            // thumbnail url is loaded and the label is hidden.
            if (TextUtils.isEmpty(article.preview_image)) {
                img_preview.visibility = View.GONE
                txt_file_type.visibility = View.VISIBLE
            } else {
                val thumgUrl = ImageUrlUtil.getThumbUrl(article.preview_image, 1, 200, 200)
                img_preview.load(thumgUrl)
                img_preview.visibility = View.VISIBLE
                txt_file_type.visibility = View.GONE
            }
        }
    }

}
