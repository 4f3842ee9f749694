package com.zalnera.social.business.user.sign;

import com.zalnera.android.basic.network.entity.ResponseBody;
import com.zalnera.social.bean.SignData;
import com.zalnera.social.bean.SignDataCaptcha;

import io.reactivex.Prn;

import java.util.Map;

import unnamed.co0;
import unnamed.lo0;
import unnamed.qo0;
import unnamed.xn0;

/**
 * Sign-in, binding and account endpoints; every call returns a stream of ResponseBody wrappers.
 */
public interface SignApi {
    /*----------------登陆 注册----------------*/
    @lo0("apiv1/user/signin/password")
    Prn<ResponseBody<SignData.SignUser>> signInWithPassword(@xn0 SignData info);

    /**
     * Unlike the other endpoints, the captcha request sends its receiver and sign as named
     * parameters rather than a body.
     */
    @co0("apiv1/message/send_for_mobile_login")
    Prn<ResponseBody<String>> sendLoginCaptcha(@qo0("receiver") String receiver, @qo0("sign") String captchaId);

    @lo0("apiv1/user/signin/captcha")
    Prn<ResponseBody<SignData.SignUser>> signInWithCaptcha(@xn0 SignData info);

    @lo0("apiv1/user/signin/thirdparty")
    Prn<ResponseBody<SignData.SignUser>> loginThirdParty(@xn0 SignData.ThirdParty thirdParty);

    /*
     * 诱导绑定登陆
     * */
    @lo0("/apiv1/user/signin_induce/captcha")
    Prn<ResponseBody<SignData.SignUser>> signInInduceCaptcha(@xn0 SignDataCaptcha body);

    @lo0("/apiv1/user/signin_induce/thirdparty")
    Prn<ResponseBody<SignData.SignUser>> signInInduceThirdParty(@xn0 SignData.ThirdParty data);

    /*
     * 绑定第三方账号
     * */
    @lo0("/apiv1/user/info/bind/thirdparty")
    Prn<ResponseBody<String>> bindThirdParty(@xn0 Object params);


    /*
     * 设置新密码
     * */
    @lo0("apiv1/user/info/reset/password2")
    Prn<ResponseBody<String>> resetPassword(@xn0 Map<String, Object> params);


    @lo0("apiv1/user/info/signout")
    Prn<ResponseBody<String>> signOut(@xn0 Map<String, Object> params);
}
