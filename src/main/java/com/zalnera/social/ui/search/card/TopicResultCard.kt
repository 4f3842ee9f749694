/*
 * A vertical row view for one topic found by a search. setData takes the formatted title and
 * description from the result itself and rebinds the tap, which routes to the topic by its id and
 * hands the whole topic to the host's keyword memory.
 */
package com.zalnera.social.ui.search.card

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.zalnera.android.basic.extension.dip2px
import com.zalnera.social.R
import com.zalnera.social.bean.search.TopicResultList
import com.qualeno.robin.Router
import unnamed.KeyWordProvider

/**
 * Search result row for one topic: its text with the query highlighted, then circle, author and
 * time; a tap opens the topic.
 */
class TopicResultCard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs), DataBindable<TopicResultList.TopicResult> {

    private val titleView: TextView
    private val descView: TextView

    init {
        orientation = VERTICAL
        setBackgroundResource(R.color.white)
        setPadding(dip2px(15f), dip2px(12f), dip2px(15f), dip2px(12f))
        inflate(context, R.layout.view_topic_result_card, this)
        titleView = findViewById(R.id.tv_topic_title)!!
        descView = findViewById(R.id.tv_topic_desc)!!
    }

    override fun setData(data: TopicResultList.TopicResult) {
        titleView.text = data.getFormattedName(context)
        descView.text = data.getFormattedDesc(context)
        // Set on every bind so the tap follows the latest topic; the cast skips remembering when
        // the host provides no keywords.
        setOnClickListener {
            Router.open(context, "wits://localhost/topics/${data.topic.id}")
            (context as? KeyWordProvider)?.rememberKeyword(data.topic)
        }
    }
}
