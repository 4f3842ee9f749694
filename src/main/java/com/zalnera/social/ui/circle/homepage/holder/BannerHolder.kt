/*
 * Binds a home page list item that holds a swipeable banner and a HomePageHeader. The constructor
 * finds the views, creates the adapter and indicator once, and registers BannerPreDrawListener,
 * which reads this holder's public viewpager and context fields to size the pager. setData2 later
 * fills the adapter, connects the indicator to the pager and starts the auto loop. stopLoop and
 * startLoop let callers pause and resume that loop.
 */
package com.zalnera.social.ui.circle.homepage.holder

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import com.zalnera.android.basic.widget.viewpager.BannerViewPager
import com.zalnera.android.basic.widget.viewpager.indicator.IndicatorHelper
import com.zalnera.android.basic.widget.viewpager.indicator.IndicatorView
import com.zalnera.android.basic.widget.viewpager.indicator.MagicIndicator
import com.zalnera.social.R
import com.zalnera.social.bean.homepage.HomePageListEntity
import com.zalnera.social.ui.circle.homepage.widget.HomePageHeader
import unnamed.DensityUtil
import unnamed.ViewBinder

class BannerHolder(view: View) : ViewBinder<HomePageListEntity>(view) {

    var viewpager: BannerViewPager
    var indicator: MagicIndicator
    var indicatorView: IndicatorView
    var bannerAdapter: BannerAdapter
    var homepage: HomePageHeader
    var context: Context

    init {
        context = view.context
        homepage = itemView.findViewById<HomePageHeader>(R.id.homepage)!!
        viewpager = itemView.findViewById<BannerViewPager>(R.id.viewpager)!!
        indicator = itemView.findViewById<MagicIndicator>(R.id.indicator)!!
        // The item view's context is cast to Activity, so this holder can only be built from a
        // view hosted in an Activity.
        bannerAdapter = BannerAdapter(itemView.context as Activity, viewpager)
        indicatorView = IndicatorView(view.context)
        viewpager.let {
            val vto = it.viewTreeObserver
            // The listener gets this observer and the holder, so it can set the height from the
            // holder's context and then unregister itself.
            vto.addOnPreDrawListener(BannerPreDrawListener(it, vto, this))
        }
        // This is the same 15f dpToPx value that BannerPreDrawListener subtracts on each side when
        // it computes the height.
        viewpager.pageMargin = DensityUtil.dpToPx(context, 15f)
        viewpager.offscreenPageLimit = 2
    }

   fun stopLoop() {
        viewpager.stopAutoLoop()
    }

    fun startLoop() {
        viewpager.startAutoLoop(5000)
    }

    override fun setData2(entity: HomePageListEntity?) {
        entity?.carouselEntity?.let {
            bannerAdapter.setData(it.items)
            viewpager.adapter = bannerAdapter
            // An empty item list still gives the indicator a count of 1.
            indicatorView.count = if (it.items.size <= 0) 1 else it.items.size
            indicatorView.selectedColor = Color.WHITE
            indicator.navigator = indicatorView
            IndicatorHelper.bind(indicator, viewpager)

            startLoop()
        }
        // This runs even when the entity or its carousel is null, and then the adapter, indicator
        // and loop stay as they were.
        homepage.initdata()
    }
}
