/*
 * Card view for a topic pinned at the top of a list: after inflating its layout, setData fills the
 * text, tints the tip label, makes the whole card open the topic, and swaps in a nested list card
 * picked by the topic's card type.
 */
package com.zalnera.social.ui.topic.view

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.zalnera.social.R
import com.zalnera.social.bean.topic.TopicDetailEntity
import com.zalnera.social.widget.setShapeBackground
import kotlinx.android.synthetic.main.topic_top_list_card.view.*
import unnamed.createCard
import unnamed.getCardType

class TopicTopListCard : FrameLayout {

    var card: AbsTopicListCard? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.topic_top_list_card, this)
    }

    fun setData(data: TopicDetailEntity) {
        data.showContent(tvContent)
        tip.setShapeBackground(5f, ContextCompat.getColor(tip.getContext(), R.color.color_coral), 1f)
        setOnClickListener(TopicClickListener(data))
        // Cleared first so repeated setData calls leave only the newest nested card.
        card_container_layout.removeAllViews()
        card = createCard(context, getCardType(data), null)
        card_container_layout.addView(card)
        card?.setData(data)
        muti_view?.visibility = View.GONE
        expand_iv?.visibility = View.GONE
    }

}
