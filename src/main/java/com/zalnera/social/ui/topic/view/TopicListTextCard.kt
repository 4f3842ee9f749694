/*
 * A text-only card for the topic list, built on AbsTopicListCard. It inflates the text layout into
 * the card's container and limits the text's lines outside the detail screen. Content is bound by
 * letting the entity show itself in the text view.
 */
package com.zalnera.social.ui.topic.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zalnera.android.basic.util.link.LinkConsumableTextView
import com.zalnera.social.R
import com.zalnera.social.bean.topic.TopicDetailEntity
import com.zalnera.social.ui.topic.detail.TopicDetailActivity

/**
 * Text card in the topic list: the topic's text only (with its #tag# and link spans).
 */
class TopicListTextCard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                  defStyleAttr: Int = 0)
    : AbsTopicListCard(context, attrs, defStyleAttr) {

    override fun inflateContentView(context: Context, container: ViewGroup): View {
        // With the container as root, the layout is attached to it and the container, not the
        // layout, is returned.
        return LayoutInflater.from(context).inflate(R.layout.topic_type_text, container)
    }

    override fun initContentView(context: Context, container: ViewGroup) {
        // In the detail screen content is shown in full; elsewhere it is capped at maxLineNumbers.
        if (context !is TopicDetailActivity) {
            findViewById<LinkConsumableTextView>(R.id.tv_content)!!.setMaxLineNumber(maxLineNumbers)
        }
    }

    override fun setChildData(entity: TopicDetailEntity) {
        entity.showContent(findViewById<LinkConsumableTextView>(R.id.tv_content))
    }
}
