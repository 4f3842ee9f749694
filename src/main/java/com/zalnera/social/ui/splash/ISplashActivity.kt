/*
 * Routes the SplashListView callback to the activity's setData, so the activity implements only
 * setData; a null list is passed on as it is.
 */
package com.zalnera.social.ui.splash

/**
 * The splash screen as SplashPresenter sees it: the splash list is handed to setData.
 */
interface ISplashActivity : SplashListView {
    fun setData(data: SplashListData?)

    override fun showSplashList(splashListData: SplashListData?) = setData(splashListData)
}
