/*
 * Routes the SplashTimesListener callback to showAdView, so the screen implements only showAdView
 * and gets each chosen item as it arrives.
 */
package com.zalnera.social.ui.splash

import com.zalnera.social.bean.splash.SplashTimesConfig

/**
 * The splash screen as SplashPresenter2 sees it: the ad item chosen from the splash times config
 * is shown as the ad view.
 */
interface SplashView : SplashTimesListener {
    fun showAdView(c: SplashTimesConfig.ItemsBean)

    override fun onSplashItem(item: SplashTimesConfig.ItemsBean) = showAdView(item)
}
