/*
 * Drives the home page feed list, turning each HomePageListEntity into a row whose holder depends
 * on its view type. getItemViewType fixes position 0 as the banner type 1 and takes every other
 * position's type from its entity. onCreateViewHolder maps that type to a layout and holder, and
 * bindItem hands the entity to it. The banner's automatic loop runs only while its row is attached
 * to the window: attach starts it and detach stops it.
 */
package com.zalnera.social.ui.circle.homepage

import android.content.Context
import android.view.ViewGroup
import com.zalnera.social.R
import com.zalnera.social.bean.homepage.HomePageListEntity
import com.zalnera.social.ui.circle.homepage.holder.MasterVideoHolder
import com.zalnera.social.ui.circle.homepage.holder.HomePageMeetEventHolder
import com.zalnera.social.ui.circle.homepage.holder.EssentialCirclesHolder
import com.zalnera.social.ui.circle.homepage.holder.EssentialTopicHolder
import com.zalnera.social.ui.circle.homepage.holder.BannerHolder
import com.zalnera.social.ui.circle.homepage.holder.HomePageBookListHolder
import com.zalnera.social.ui.circle.homepage.holder.HomePageFreeTrialCourseHolder
import com.zalnera.social.ui.circle.homepage.holder.HomePageMall
import com.zalnera.social.ui.circle.homepage.holder.HomePageIndividualCourseHolder
import unnamed.BaseRecyclerAdapter
import unnamed.ViewBinder

class HomePageListAdapter(context: Context) : BaseRecyclerAdapter<ViewBinder<HomePageListEntity>, HomePageListEntity>(context){
    override fun onViewDetachedFromWindow(holder: ViewBinder<HomePageListEntity>) {
        super.onViewDetachedFromWindow(holder)
        if (holder.itemViewType == 1) {
            if (holder is BannerHolder) {
                // This pairs with startLoop on attach, so a banner scrolled off screen does not
                // keep cycling.
                holder.stopLoop()
            }
        }
    }

    override fun bindItem(binder: ViewBinder<HomePageListEntity>?, i: Int) {
        try {
            // setData2 receives the entity at this position. Any exception during binding is
            // caught and only printed.
            binder?.setData2(items[i])
            if (binder is EssentialTopicHolder) {
                // The argument is true for every row except the last: with 5 items, rows 0 to 3
                // pass true and row 4 passes false.
                binder.hideBottomLine(i != items.size - 1)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onViewAttachedToWindow(holder: ViewBinder<HomePageListEntity>) {
        super.onViewAttachedToWindow(holder)
        if (holder.itemViewType == 1) {
            if (holder is BannerHolder) {
                holder.startLoop()
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(i: Int): Int {
        // Position 0 is always type 1, whatever view_type its entity holds, so the first row gets
        // a BannerHolder. An entity at any other position whose view_type is 1 also maps to the
        // banner.
        if (i == 0) return 1
        return items[i].view_type

    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): ViewBinder<HomePageListEntity> {
        val binder: ViewBinder<HomePageListEntity>
        when (i) {
            1 -> {
                val view = inflater.inflate(R.layout.item_home_page_banner_item, parent, false)
                binder = BannerHolder(view)
            }
            // Types 2, 3, 5 and 6 share one layout and holder class.
            2,3,5,6 -> {
                val view = inflater.inflate(R.layout.item_home_page_view_type_practical_or_matster, parent, false)
                binder = HomePageIndividualCourseHolder(view)
            }
            4 -> {
                val view = inflater.inflate(R.layout.item_home_page_view_type_free_trial, parent, false)
                binder = HomePageFreeTrialCourseHolder(view)
            }
            7 -> {
                val view = inflater.inflate(R.layout.item_home_page_view_type_essential_circles, parent, false)
                binder = EssentialCirclesHolder(view)
            }
            10 -> {
                val view = inflater.inflate(R.layout.item_home_page_view_type_book_list, parent, false)
                binder = HomePageBookListHolder(view)
            }
            11 -> {
                val view = inflater.inflate(R.layout.item_home_page_view_type_meet_event, parent, false)
                binder = HomePageMeetEventHolder(view)
            }
            12 -> {
                val view = inflater.inflate(R.layout.item_home_page_view_view_type_master_video, parent, false)
                binder = MasterVideoHolder(view)
            }
            13 -> {
                val view = inflater.inflate(R.layout.item_home_page_mall, parent, false)
                binder = HomePageMall(view)
            }
            else -> {
                val view = inflater.inflate(R.layout.item_home_page_view_type_essential_topics, parent, false)
                binder = EssentialTopicHolder(view)
            }
        }
        return binder
    }
}
