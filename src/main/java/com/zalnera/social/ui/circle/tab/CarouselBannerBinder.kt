/*
 * Sets up a horizontally paged banner and its page indicator from a carousel entity. bindCarousel
 * gives the pager a 10dp page margin and side padding, loads the items into a BannerAdapter and
 * attaches it, then sizes the indicator, links it to the pager and starts the auto loop. The
 * adapter and indicator view are created once per binder and reused on every bind.
 */
package com.zalnera.social.ui.circle.tab

import android.app.Activity
import android.graphics.Color
import com.zalnera.android.basic.extension.dip2px
import com.zalnera.android.basic.widget.viewpager.BannerViewPager
import com.zalnera.android.basic.widget.viewpager.indicator.IndicatorHelper
import com.zalnera.android.basic.widget.viewpager.indicator.IndicatorView
import com.zalnera.android.basic.widget.viewpager.indicator.MagicIndicator
import com.zalnera.social.bean.carousel.CarouselEntity

class CarouselBannerBinder(val indicator: MagicIndicator, val viewPager: BannerViewPager, val activity: Activity) {
    private var adapter = BannerAdapter(activity, viewPager)
    private var indicatorView = IndicatorView(activity)
    public fun bindCarousel(carousel: CarouselEntity, type: String = "") {
        val min = activity.dip2px(10f)
        viewPager.setPageMargin(min)
        viewPager.setClipToPadding(false)
        // With clipToPadding off, this side padding lets the edges of neighbouring pages show
        // beside the current one.
        viewPager.setPadding(min, 0, min, 0)
        adapter.setData(carousel.items)
        adapter.traceType = type

        viewPager.setAdapter(adapter)
        // The indicator count is never below 1, so an empty item list still shows one position.
        indicatorView.setCount(if (carousel.items.size > 0) carousel.items.size else 1)
        indicatorView.setSelectedColor(Color.WHITE)
        indicator.setNavigator(indicatorView)
        IndicatorHelper.bind(indicator, viewPager)
        // auto-scroll every 5 seconds
        viewPager.startAutoLoop(5000)
    }

}
