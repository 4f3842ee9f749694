/*
 * Retrofit declarations for the home page. Each call returns an Observable of a ResponseBody
 * wrapper.
 */
package com.zalnera.social.ui.circle.homepage;

import com.zalnera.android.basic.network.entity.ResponseBody;
import com.zalnera.social.bean.homepage.HomePageAlertTimesEntity;
import com.zalnera.social.bean.homepage.HomePageResponseEntity;

import io.reactivex.Observable;
import retrofit2.http.GET;

/**
 * The home page's sections and its daily alert (a kvconfig key, like the splash ones).
 */
public interface HomePageApi {
    @GET("apiv1/homepage/index")
    Observable<ResponseBody<HomePageResponseEntity>> getHomePage();

    /**
     * The key is fixed in the query string, so this call takes no parameters.
     */
    @GET("apiv1/kvconfig/get?key=ad.home.alert")
    Observable<ResponseBody<HomePageAlertTimesEntity>> getAlertTimes();
}
