/*
 * Feeds a ViewPager with rounded, center-cropped banner images for a list of carousel items, and
 * repeats that list many times so swiping appears endless. getCount multiplies the item count when
 * canLoop is set, and instantiateItem maps each virtual position back to a real item through
 * toRealPosition before it builds and attaches the image view. setData swaps the list, and because
 * getItemPosition returns POSITION_NONE, every page is rebuilt. activity must be assigned, by the
 * secondary constructor or directly, before any page is created or gap is read.
 */
package com.zalnera.social.ui.circle.tab

import android.app.Activity
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.zalnera.android.network.image.WitImageView
import com.zalnera.social.R
import com.zalnera.social.bean.carousel.CarouselEntity
import com.qualeno.robin.Router
import unnamed.AnalyticsTracker
import unnamed.DensityUtil

class BannerAdapter() : PagerAdapter() {

    lateinit var activity: Activity
    /**
     * Backing list of banners; setData replaces it as a whole rather than changing it in place.
     */
    var mDatas: List<CarouselEntity.BannerItem> = ArrayList()

    /**
     * 无限轮播参数
     */
    internal var canLoop: Boolean = true
    /**
     * Number of times the real list is repeated when looping, so 4 banners give 1200 virtual
     * pages.
     */
    private val MULTIPLE_COUNT = 300
    /**
     * Worked out once, on first read, from activity; reading it before activity is assigned
     * throws, because activity is lateinit.
     */
    val gap: Int by lazy { DensityUtil.dp2px(activity, 10f) }

    /**
     * When the pager is already laid out, its size becomes the size of each page.
     */
    var pager: ViewPager? = null

    /**
     * AnalyticsTracker trace type name
     */
    var traceType: String = "course_banner_click"

    constructor(activity: Activity,pager: ViewPager):this(){
        this.activity = activity
        this.pager = pager
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    /**
     * With canLoop and 3 items this returns 900, without it 3; an empty list gives 0 either way.
     */
    override fun getCount(): Int {
        val realCount = getRealCount()
        return if (canLoop) realCount * MULTIPLE_COUNT else realCount
    }

    fun getRealCount(): Int {
        return mDatas.size
    }

    fun setData(data: List<CarouselEntity.BannerItem>) {
        mDatas = data
        notifyDataSetChanged()
    }

    /**
     * POSITION_NONE makes the pager destroy and recreate all pages after notifyDataSetChanged, so
     * the new data replaces the images already shown.
     */
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val realPosition = toRealPosition(position)

        val imageView = WitImageView(activity)
        // The first choice is the pager's measured size; before layout it falls back to screen
        // width and a dimen height, and then to MATCH_PARENT.
        if (pager != null && pager!!.width > 0 && pager!!.height > 0) {
            imageView.layoutParams = ViewGroup.MarginLayoutParams(pager!!.width, pager!!.height)
        }  else {
            val width = DensityUtil.getScreenWidth(container.context)
            val height = container.context.resources.getDimension(R.dimen.recommed_circle_top_viewpager_height)
            if (width > 0 && height > 0) {
                imageView.layoutParams = ViewGroup.LayoutParams(width, height.toInt())
            } else {
                imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }

        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.setRadius(DensityUtil.dp2px(activity, 5f)).load(mDatas[realPosition].image_url)

        // realPosition is captured when the page is created, so a click opens that banner's url
        // and logs a traceType event carrying it.
        imageView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Router.open(activity, mDatas[realPosition].url)
                AnalyticsTracker.logEventWithParams(traceType,
                        mapOf("url" to mDatas[realPosition].url))
            }
        })

        container.addView(imageView)
        return imageView
    }

    fun toRealPosition(position: Int): Int {
        val realCount = getRealCount()
        // For 3 items, position 7 maps to 1; an empty list returns 0 so the modulo never divides
        // by zero.
        return if (realCount == 0) 0 else position % realCount
    }
}
