/*
 * Retrofit interface whose three GET calls read splash settings from one key-value config
 * endpoint. Each call picks its entry with a fixed key query parameter and emits the wrapped
 * response as an RxJava Observable.
 */
package com.zalnera.social.ui.splash;

import com.zalnera.android.basic.network.entity.ResponseBody;
import com.zalnera.social.bean.splash.SplashPageImageConfig;
import com.zalnera.social.bean.splash.SplashTimesConfig;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface SplashApi {
    @GET("apiv1/kvconfig/get?key=ad.splash.times")
    Observable<ResponseBody<SplashTimesConfig>> getSplashTimes();

    @Deprecated
    @GET("apiv1/kvconfig/get?key=ad.splash.full")
    Observable<ResponseBody<SplashPageImageConfig>> getFullScreenSplash();

    @GET("apiv1/kvconfig/get?key=witssplashandroid")
    Observable<ResponseBody<SplashListData>> getSplashList();
}
