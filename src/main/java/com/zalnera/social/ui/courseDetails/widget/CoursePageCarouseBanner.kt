/*
 * A RelativeLayout that inflates the course page banner, sizes it before its first draw, and loads
 * carousel items once initData is called. The subscription in initData is collected under this
 * view's hashCode, and finish passes that same hashCode to trackWith, so the two calls share one
 * key.
 */
package com.zalnera.social.ui.courseDetails.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import com.zalnera.social.R
import com.zalnera.social.ui.circle.tab.CarouselBannerBinder
import com.zalnera.social.ui.courseDetails.CustomViewCallback
import kotlin.jvm.JvmOverloads
import kotlinx.android.synthetic.main.course_page_banner.view.*
import unnamed.ApiClient
import unnamed.CarouselApi
import unnamed.DensityUtil
import unnamed.RequestTransformer
import unnamed.collect
import unnamed.trackWith

class CoursePageCarouseBanner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RelativeLayout(context, attrs, defStyleAttr), CustomViewCallback {

    override fun initData() {
        carouselApi.getCarousel("course_page")
            .compose(RequestTransformer(true))
            .subscribe {
                // The view's context must be an Activity, or this cast throws ClassCastException.
                CarouselBannerBinder(indicator, circlerTopBanner, context as Activity).bindCarousel(it, "course_banner_click")
            }
            .collect(hashCode())
    }

    /**
     * The API client is created on first use, which is the first call to initData.
     */
    private val carouselApi by lazy {
        ApiClient.create(CarouselApi::class.java)
    }

    override fun finish() {
        trackWith(hashCode())
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
    }

    init {
        View.inflate(context, R.layout.course_page_banner, this)

        val bannerView = circlerTopBanner
        val vto = bannerView.viewTreeObserver
        vto.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            // The height comes from the device width, not this view's measured width. For example,
            // a 1080px screen at density 3 gives a 45px padding, then (1080 - 90) * 28 / 69 ≈
            // 401.7, which becomes 401px.
            override fun onPreDraw(): Boolean {
                // Banner keeps a 69:28 ratio inside 15dp side margins
                val padding = DensityUtil.dp2px(context, 15f)
                val screenWidth = DensityUtil.deviceWidth(context)
                this@CoursePageCarouseBanner.circlerTopBanner.layoutParams.height =
                    ((screenWidth - padding * 2) * 28.0f / 69).toInt()
                this@CoursePageCarouseBanner.circlerTopBanner.requestLayout()
                // The listener removes itself after one run, and returning true lets this draw go
                // ahead. If the captured observer is no longer alive, removal goes through the
                // view's current observer.
                if (vto.isAlive) {
                    vto.removeOnPreDrawListener(this)
                } else {
                    bannerView.viewTreeObserver.removeOnPreDrawListener(this)
                }
                return true
            }
        })
    }
}
