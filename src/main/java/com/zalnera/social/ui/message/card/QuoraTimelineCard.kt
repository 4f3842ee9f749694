/*
 * Question-style topic card that reuses TopicTimeLineCard's views and image helper. Its second
 * line always shows the question with a small question icon.
 */
package com.zalnera.social.ui.message.card

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.zalnera.android.basic.extension.drawable
import com.zalnera.social.R
import com.zalnera.social.bean.topic.TopicDetailEntity
import kotlinx.android.synthetic.main.view_timeline_topic__.view.*
import unnamed.DateFormatter

class QuoraTimelineCard(ctx: Context) : TopicTimeLineCard(ctx) {
    override fun contentView(parent: ViewGroup, detail: TopicDetailEntity) {

        // Unlike the parent, this rebuilds the preview on every bind and does not check the temp
        // cache.
        tv1.text = detail.contentPreview(context)

        tv2.text = detail.question.content
        tv2.setCompoundDrawables(context.drawable(R.mipmap.ic_question_small), null, null, null)
        tvTime.text = DateFormatter.format(detail.created_at)
        if (multiImageView.visibility == View.VISIBLE) {
            showImgs(detail)
        }
    }
}
