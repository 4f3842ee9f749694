/*
 * Sets the banner pager's height once, just before its first draw, and then unregisters itself.
 */
package com.zalnera.social.ui.circle.homepage.holder

import android.view.View
import android.view.ViewTreeObserver
import unnamed.DensityUtil

class BannerPreDrawListener(private val view: View, private val observer: ViewTreeObserver, private val holder: BannerHolder) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        val margin = DensityUtil.dpToPx(holder.context, 15f)
        // banner keeps a 69:28 aspect ratio across the screen width minus the side margins
        holder.viewpager.layoutParams.height = ((DensityUtil.screenWidth(holder.context) - margin * 2) * 28 / 69f).toInt()
        // For example, a 1080-pixel screen with a 45-pixel margin gives (1080 - 90) * 28 / 69f,
        // about 401.7, which is truncated to 401.
        holder.viewpager.requestLayout()
        // Removing a listener from an observer that is no longer alive throws, so the view's
        // current observer is used instead.
        if (observer.isAlive) {
            observer.removeOnPreDrawListener(this)
        } else {
            view.viewTreeObserver.removeOnPreDrawListener(this)
        }
        // Returning true lets the current draw continue.
        return true
    }
}
