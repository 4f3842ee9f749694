/*
 * Sizes the circle tab's top banner height from the screen width once a layout pass is about to
 * draw, using density helpers for the 15 dp side margins, and returns true so the frame still
 * draws.
 */
package com.zalnera.social.ui.circle.tab

import android.view.View
import android.view.ViewTreeObserver
import com.zalnera.android.basic.widget.viewpager.BannerViewPager
import com.zalnera.social.R
import unnamed.DensityUtil

/**
 * Sizes the top banner to a 69:28 ratio of the screen width minus its side margins, then unregisters itself.
 */
class BannerPreDrawListener(
    private val view: View,
    private val observer: ViewTreeObserver,
    private val fragment: RecommendCircleFragment
) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {

        val dp15 = DensityUtil.dp2px(fragment.context, 15f)

        var bannerViewPager = fragment.view!!.findViewById<BannerViewPager>(R.id.circlerTopBanner)

        // With a 1080 px screen and dp15 of 45 px, (1080 − 90) × 28 is 27720, and 27720 / 69f ≈
        // 401.7, which is truncated to 401.
        bannerViewPager!!.layoutParams.height =
            ((DensityUtil.getScreenWidth(fragment.context) - dp15 * 2) * 28 / 69f).toInt()
        fragment.view!!.findViewById<BannerViewPager>(R.id.circlerTopBanner)!!.requestLayout()
        // The observer captured at registration can stop being alive, so the view's current
        // observer is used instead; otherwise the banner would be resized on every pre-draw.
        if (observer.isAlive) {
            observer.removeOnPreDrawListener(this)
        } else {
            view.viewTreeObserver.removeOnPreDrawListener(this)
        }
        return true
    }
}
