/*
 * Shows a paid long-article topic as a list card: the layout is inflated into the base card's
 * container, the title, content and preview share one click handler, and setChildData fills them
 * from a TopicDetailEntity. initContentView should run before setChildData, since it sets
 * screenWidth, which sizes the preview. Clicks check access permission first, then either open the
 * pay sheet or route to the article URL.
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
import kotlinx.android.synthetic.main.topic_type_premium_article.view.*
import unnamed.CollectionUtils
import unnamed.DensityUtil
import unnamed.ImageUrlUtil
import unnamed.ToastUtil
import unnamed.TopicPayHelper

/**
 * 付费长文类型的帖子
 */
class TopicListPremiumArticleCard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AbsTopicListCard(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Pixel width for the preview image; initContentView replaces this default with the screen
     * width minus 30dp.
     */
    var screenWidth: Int = 1020
    override fun inflateContentView(context: Context, container:ViewGroup): View {
        return LayoutInflater.from(getContext()).inflate(R.layout.topic_type_premium_article, container)
    }

    override fun initContentView(context: Context, container:ViewGroup) {
        tv_title.setOnClickListener(this)
        tv_content.setOnClickListener(this)
        img_preview.setOnClickListener(this)
        // Only cards outside TopicDetailActivity cap the content to the base card's
        // maxLineNumbers.
        if (context !is TopicDetailActivity) {
            tv_content!!.setMaxLineNumber(maxLineNumbers)
        }
        // For example, a 1080px screen at density 3 gives 1080 - 90 = 990.
        screenWidth = DensityUtil.getScreenWidth(context) - DensityUtil.dp2px(context, 30f)
    }

    override fun resetBlockSeen() {
        super.resetBlockSeen()
        tv_content.maxLines = Integer.MAX_VALUE
    }

    override fun setCommentBlock() {
        super.setCommentBlock()
        tv_content.maxLines = 2
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_content, R.id.img_preview, R.id.tv_title -> {
                //没有访问权限时提示，不允许进入长文
                if (mEntity.isOpenPremission ==false){
                    ToastUtil.show(R.string.not_attend_circle_toast)
                    return
                }
                //判断是否是付费圈，需要支付
                if (mEntity.is_premium && mEntity.need_pay) {
                    //弹出支付弹层
                    TopicPayHelper(context, mEntity).showPayView()
                } else {
                    // Reached for topics that are not premium or need no payment.
                    Router.open(context, mEntity.article.url)
                }
            }
        }
    }

    override fun setChildData(entity: TopicDetailEntity) {
        tv_title.text = mEntity.article.title
        if (TextUtils.isEmpty(entity.content)) {
            tv_content!!.text = "发表一篇长文章"
        } else {
            entity.showContent(tv_content)
        }

        //预览图，注意处理图片很大的情况
        val article = entity.article
        // The drawable is cleared before the fallback background is set, so an earlier image does
        // not stay on this view.
        if (TextUtils.isEmpty(article.preview_image)) {
            img_preview.clear()
            img_preview.setImageDrawable(null)
            img_preview.setBackgroundResource(R.mipmap.ic_welcome_to_wits)
        } else {
            val previewUrl = ImageUrlUtil.getUrl(article.preview_image, 1, 600, 400)
            // Height is two thirds of the width, so 990 gives 660, the same 3:2 shape as the 600
            // by 400 passed to getUrl.
            img_preview.setOverrideSize(screenWidth, screenWidth * 2 / 3).load(previewUrl)
            img_preview.visibility = View.VISIBLE
        }

        // setData still receives mEntity when the list is hidden.
        recyclerview.visibility = if (CollectionUtils.isEmpty(entity.files)) View.GONE else View.VISIBLE
        recyclerview.setData(mEntity)
    }
}
