/*
 * Serves banner pages to a ViewPager and fakes endless looping: getCount reports the banner count
 * times 300, and every page position is folded back onto the real list with a modulo. Each page is
 * a rounded image view sized to the pager, or to the screen width before layout. It loads the
 * banner image with Glide and, on tap, opens the banner url through Router and logs a click event.
 * setData swaps the list, and because getItemPosition always returns POSITION_NONE, every page is
 * rebuilt. The two-argument constructor must be used, since instantiateItem reads the lateinit
 * activity and pager.
 */
package com.zalnera.social.ui.circle.homepage.holder

import android.app.Activity
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.zalnera.android.network.image.WitImageView
import com.zalnera.social.bean.carousel.CarouselEntity
import com.bumptech.glide.Glide
import com.qualeno.robin.Router

import unnamed.AnalyticsTracker
import unnamed.DensityUtil

class BannerAdapter constructor() : PagerAdapter() {
    var mDatas: MutableList<CarouselEntity.BannerItem> = ArrayList()
    internal var canLoop = true
    /**
     * Loop multiplier: with 4 banners and canLoop true, getCount reports 1200 pages.
     */
    private val MULTIPLE_COUNT = 300

    lateinit var activity: Activity
    lateinit var pager: ViewPager

    /**
     * The no-arg constructor leaves activity and pager unset, so instantiateItem would then throw
     * UninitializedPropertyAccessException.
     */
    constructor(activity: Activity, pager: ViewPager) : this() {
        this.activity = activity
        this.pager = pager
    }

    fun getRealCount(): Int = mDatas.size

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun getCount(): Int {
        var count = getRealCount()
        if (canLoop) {
            count *= MULTIPLE_COUNT
        }
        return count
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // For example, with 4 banners, page 605 maps to banner 1.
        val item= toRealPosition(position)
        val spaceWidth = DensityUtil.dpToPx(activity, 15f)
        val image = WitImageView(activity)
        when {
            // Before the pager is laid out its size is 0, so the fallback derives a size from the
            // screen width.
            pager.width>0&&pager.height>0->{
                image.layoutParams = ViewGroup.LayoutParams(pager.width,pager.height)
            }
            else->{
                val width = DensityUtil.getScreenWidth(container.context)
                if (width > 0) {
                    // The height is 2/7 of the screen width minus a 15dp margin on each side: a
                    // 1080px screen at density 3 gives (1080 - 90) * 2 / 7 = 282px.
                    val height=((DensityUtil.getScreenWidth(image.context) - spaceWidth * 2) * 2 / 7f).toInt()
                    image.layoutParams = ViewGroup.LayoutParams(width,height)
                } else {
                    image.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                }
            }
        }

        image.setRadius(DensityUtil.dpToPx(activity, 5f))
        image.scaleType = ImageView.ScaleType.FIT_XY
        Glide.with(image).load(mDatas[item].image_url).centerCrop().into(image)
        image.setOnClickListener {v->
            Router.open(image.context,mDatas[item].url)
            AnalyticsTracker.logEventWithParams("home_banner_click", mapOf("url" to mDatas[item].url))
        }
        container.addView(image)
        return image
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun getItemPosition(`object`: Any): Int {
        // Returning POSITION_NONE makes notifyDataSetChanged destroy and re-create every page, so
        // replaced data shows up at once.
        return PagerAdapter.POSITION_NONE
    }

    fun setData(data: MutableList<CarouselEntity.BannerItem>) {
        this.mDatas = data
        notifyDataSetChanged()
    }

    fun toRealPosition(position: Int): Int {
        val realCount = getRealCount()
        // This guard avoids a modulo by zero when the list is empty.
        return if (realCount == 0) 0 else position % realCount
    }

}
