package com.zalnera.social.ui.splash;

import com.zalnera.android.basic.network.entity.ResponseBody;
import com.zalnera.social.bean.splash.SplashPageImageConfig;
import com.zalnera.social.bean.splash.SplashTimesConfig;

import io.reactivex.Prn;

import unnamed.GetApi;

/**
 * Each endpoint reads one key from the kvconfig service; the key is fixed in the query string.
 */
public interface SplashApi {
    @GetApi("apiv1/kvconfig/get?key=ad.splash.times")
    Prn<ResponseBody<SplashTimesConfig>> getSplashTimes();

    @Deprecated
    @GetApi("apiv1/kvconfig/get?key=ad.splash.full")
    Prn<ResponseBody<SplashPageImageConfig>> getFullScreenSplash();

    @GetApi("apiv1/kvconfig/get?key=witssplashandroid")
    Prn<ResponseBody<SplashListData>> getSplashList();
}
