/*
 * Declares the sign-in, captcha, third-party binding, password-reset and sign-out HTTP endpoints
 * as a Retrofit interface. Each method returns an RxJava Observable of ResponseBody that wraps the
 * payload type. SignPresenter gets an implementation through ApiClient.create and subscribes to
 * these calls.
 */
package com.zalnera.social.business.user.sign;

import com.zalnera.android.basic.network.entity.ResponseBody;
import com.zalnera.social.bean.SignData;
import com.zalnera.social.bean.SignDataCaptcha;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Body;

public interface SignApi {
    /*----------------登陆 注册----------------*/
    @POST("apiv1/user/signin/password")
    Observable<ResponseBody<SignData.SignUser>> signInWithPassword(@Body SignData info);

    /**
     * Receiver and captchaId are sent as the query parameters receiver and sign. SignPresenter
     * parses the String result as JSON and reads its status field.
     */
    @GET("apiv1/message/send_for_mobile_login")
    Observable<ResponseBody<String>> sendLoginCaptcha(@Query("receiver") String receiver, @Query("sign") String captchaId);

    @POST("apiv1/user/signin/captcha")
    Observable<ResponseBody<SignData.SignUser>> signInWithCaptcha(@Body SignData info);

    @POST("apiv1/user/signin/thirdparty")
    Observable<ResponseBody<SignData.SignUser>> loginThirdParty(@Body SignData.ThirdParty thirdParty);

    /*
     * 诱导绑定登陆
     * */
    @POST("/apiv1/user/signin_induce/captcha")
    Observable<ResponseBody<SignData.SignUser>> signInInduceCaptcha(@Body SignDataCaptcha body);

    /**
     * In Retrofit, a path starting with a slash resolves from the host root of the base URL, while
     * the unslashed paths above append to the base URL's own path.
     */
    @POST("/apiv1/user/signin_induce/thirdparty")
    Observable<ResponseBody<SignData.SignUser>> signInInduceThirdParty(@Body SignData.ThirdParty data);

    /*
     * 绑定第三方账号
     * */
    @POST("/apiv1/user/info/bind/thirdparty")
    Observable<ResponseBody<String>> bindThirdParty(@Body Object params);


    /*
     * 设置新密码
     * */
    @POST("apiv1/user/info/reset/password2")
    Observable<ResponseBody<String>> resetPassword(@Body Map<String, Object> params);


    @POST("apiv1/user/info/signout")
    Observable<ResponseBody<String>> signOut(@Body Map<String, Object> params);
}
