/*
 * Fetches the splash configuration and passes the view at most one splash item that is scheduled
 * for now. The request goes through RequestTransformer and its subscription is registered with
 * addDisposable. onNext returns early unless the config is active for Android, the view is an
 * Activity, the app version is in range and there are items. It then preloads every item image at
 * a screen-derived size before picking the current item.
 */
package com.zalnera.social.ui.splash

import android.app.Activity
import android.text.TextUtils
import com.zalnera.android.basic.network.entity.EntitySubscriber
import com.zalnera.android.network.image.ImageLoader
import com.zalnera.social.bean.splash.SplashTimesConfig
import unnamed.AbsPresenter
import unnamed.AppInstallChecker
import unnamed.ApiClient
import unnamed.ClipboardUtil
import unnamed.CollectionUtils
import unnamed.DensityUtil
import unnamed.ImageUrlUtil
import unnamed.RequestTransformer

class SplashPresenter2(view: SplashView) : AbsPresenter<SplashView>(view) {
    /**
     * The API client is created on the first read of splashApi, not when the presenter is built.
     */
    private val splashApiLazy = lazy { ApiClient.create(SplashApi::class.java) }
    val splashApi: SplashApi
        get() = splashApiLazy.value


    fun loadSplashConfig() {
        addDisposable(splashApi
            .getSplashTimes()
            .compose(RequestTransformer())
            .subscribeWith(object : EntitySubscriber<SplashTimesConfig>() {
                override fun onNext(t: SplashTimesConfig) {
                    try {
                        if (t.active == null || !t.active.android || view !is Activity) return
                        var activity = view as Activity
                        // Removing "_debug" lets a debug build's version name fall inside the same
                        // min/max range as the release name.
                        var version = AppInstallChecker.getVersionName(activity).replace("_debug", "")
                        // Versions are compared part by part (ClipboardUtil.compareVersions), so
                        // "1.10.0" sorts after "1.9.0".
                        if (ClipboardUtil.compareVersions(version, t.mini_version) < 0 || ClipboardUtil.compareVersions(version, t.max_version) > 0) return
                        if (CollectionUtils.size(t.items) == 0) return
                        var w = DensityUtil.getScreenWidth(activity)
                        // For a 1280 px tall screen this gives 1280 * (1 - 200/720) ≈ 924.4,
                        // truncated to 924.
                        var h = (DensityUtil.getScreenHeight(activity) * (1 - 200.0 / 720.0)).toInt()
                        t.items.filter { !TextUtils.isEmpty(it.image) }.forEach {
                            if (view is Activity) {
                                ImageLoader.load(activity, ImageUrlUtil.getImageUrl(it.image, w, h))
                            }
                        }
                        var tmp = System.currentTimeMillis()
                        // Display times are multiplied by 1000 to compare with currentTimeMillis,
                        // and both bounds are exclusive. When several items match, the first one
                        // in list order wins.
                        var res = t.items.firstOrNull { it.display_begin_time * 1000 < tmp && it.display_end_time * 1000 > tmp && !TextUtils.isEmpty(it.image) }
                        if (res != null) {
                            view?.onSplashItem(res)
                            return
                        }
                    } catch (ex: Exception) {
                        // Any exception from the checks or loading is printed and swallowed, so
                        // the view receives no item.
                        ex.printStackTrace()
                    }
                }
            })
        )
    }
}
