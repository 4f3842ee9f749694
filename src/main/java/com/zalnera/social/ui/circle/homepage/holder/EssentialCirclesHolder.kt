/*
 * Binds a home-page entry to a section with a title and up to three circle cards. setData2 takes
 * the title from the entry's essential_circle, or a fixed fallback string. It then shows one card
 * per item, hides the rest, and hands each of the first three items to its card through
 * updateData. The "more" icon only logs an analytics event. Any exception during binding is caught
 * and printed, so the views keep whatever state they reached before the failure.
 */
package com.zalnera.social.ui.circle.homepage.holder

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.zalnera.android.basic.widget.IconView
import com.zalnera.social.R
import com.zalnera.social.bean.homepage.HomePageListEntity
import unnamed.AnalyticsTracker
import unnamed.CollectionUtils
import unnamed.ViewBinder

class EssentialCirclesHolder(view: View) : ViewBinder<HomePageListEntity>(view) {

    /**
     * The views are resolved once, at construction; the !! makes construction throw if the layout
     * lacks any of these ids.
     */
    var titleView = view.findViewById<View>(R.id.tv_title_essential_circle)!! as TextView
    var checkMoreView = view.findViewById<View>(R.id.tv_check_more)!! as IconView
    var containerLayout = view.findViewById<View>(R.id.ll_essential_circle_container)!! as LinearLayout

    var firstCard = view.findViewById<View>(R.id.card_1)!! as EssentialCircleHomePageView
    var secondCard = view.findViewById<View>(R.id.card_2)!! as EssentialCircleHomePageView
    var thirdCard = view.findViewById<View>(R.id.card_3)!! as EssentialCircleHomePageView

    init {
        checkMoreView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The title text is read at click time, so the logged value is whatever title the
                // latest setData2 call set.
                AnalyticsTracker.logEventWithParams("home_section_more_click", mapOf("data" to titleView.text.toString()))
            }
        })
    }

    override fun setData2(entity: HomePageListEntity?) {
        try {
            // A null entry or null essential_circle makes let return null, and a present circle
            // with a null title does the same; both cases fall back to the fixed title.
            titleView.text = entity?.essential_circle?.let {
                entity.essential_circle!!.title
            } ?: "精选圈子"

            // When the entry, its essential_circle or its items are null, the cards keep the
            // visibility and data from the previous bind.
            if (entity != null && entity.essential_circle != null && entity.essential_circle!!.items != null) {
                val size = CollectionUtils.size(entity.essential_circle!!.items)
                // A size of 0 hides all cards.
                if (size == 1) {
                    firstCard.visibility = View.VISIBLE
                    arrayOf(secondCard, thirdCard).forEach { it.visibility = View.GONE }
                    val detail = entity.essential_circle!!.items[0]
                    firstCard.updateData(detail)
                } else if (size == 2) {
                    arrayOf(firstCard, secondCard).forEach { it.visibility = View.VISIBLE }
                    thirdCard.visibility = View.GONE
                    val detail = entity.essential_circle!!.items[0]
                    firstCard.updateData(detail)
                    val secondDetail = entity.essential_circle!!.items[1]
                    secondCard.updateData(secondDetail)
                } else if (size >= 3) {
                    arrayOf(firstCard, secondCard, thirdCard).forEach { it.visibility = View.VISIBLE }
                    val detail = entity.essential_circle!!.items[0]
                    firstCard.updateData(detail)
                    val secondDetail = entity.essential_circle!!.items[1]
                    secondCard.updateData(secondDetail)
                    val thirdDetail = entity.essential_circle!!.items[2]
                    thirdCard.updateData(thirdDetail)
                } else {
                    arrayOf(firstCard, secondCard, thirdCard).forEach { it.visibility = View.GONE }
                }
            }
        } catch (e: Exception) {
            // The exception is only printed, not rethrown.
            e.printStackTrace()
        }
    }

}
