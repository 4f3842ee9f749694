/*
 * Runs the sign-in and captcha requests and reports their results to a SignView. Each public
 * method takes the matching SignApi Observable and composes it with RequestTransformer. It then
 * subscribes an EntitySubscriber built with the current view and registers the subscription
 * through addSubscription. Login responses all pass through notifyLoginResult, tagged with a
 * SignType constant, while the captcha response is parsed as JSON in place.
 */
package com.zalnera.social.business.user.sign;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnera.android.basic.network.entity.EntitySubscriber;
import com.zalnera.android.basic.network.entity.IBaseNetView;
import com.zalnera.social.bean.SignData;

import unnamed.AbsPresenter;
import unnamed.ApiClient;
import unnamed.RequestTransformer;

public class SignPresenter extends AbsPresenter {

    /**
     * One Retrofit proxy per presenter, created when the presenter is constructed.
     */
    private SignApi api = ApiClient.create(SignApi.class);

    public SignPresenter(IBaseNetView view) {
        super(view);
    }

    /*----------------登录/注册----------------*/
    public void loginWithPassword(SignData data) {
        addSubscription(api.signInWithPassword(data).compose(new RequestTransformer<>())
                .subscribeWith(new EntitySubscriber<SignData.SignUser>(getView()) {
                    @Override
                    public void onNext(SignData.SignUser signUser) {
                        notifyLoginResult(signUser, SignType.PASSWORD);
                    }
                }));
    }

    public void sendVerificationCode(String mobile, String captchaId) {
        addSubscription(api.sendLoginCaptcha(mobile, captchaId).compose(new RequestTransformer<>())
                .subscribeWith(new EntitySubscriber<String>(getView()) {
                    @Override
                    public void onNext(String s) {
                        // The view is read again when the result arrives and cast to SignView, so
                        // the view given to the constructor must implement SignView. A null view
                        // drops the result.
                        SignView view = (SignView) SignPresenter.this.getView();
                        if (view == null) {
                            return;
                        }

                        JSONObject jsonObject = JSON.parseObject(s);
                        // Only a status field exactly equal to success counts. For example,
                        // {"status":"fail"} or a body with no status reports false, with the raw
                        // body appended to the message.
                        if (jsonObject.containsKey("status")
                                && TextUtils.equals(jsonObject.getString("status"), "success")) {
                            view.onCaptchaSent(true, "验证码已发送至您的手机，请及时查收！");
                        } else {
                            view.onCaptchaSent(false, "出现未知异常：" + s);
                        }
                    }
                }));

    }

    public void loginWithCaptcha(SignData data) {
        addSubscription(api.signInWithCaptcha(data).compose(new RequestTransformer<>())
                .subscribeWith(new EntitySubscriber<SignData.SignUser>(getView()) {
                    @Override
                    public void onNext(SignData.SignUser signUser) {
                        notifyLoginResult(signUser, SignType.CAPTCHA);
                    }
                }));
    }

    private void notifyLoginResult(SignData.SignUser signUser, String signType) {
        SignView view = (SignView) getView();
        if (view == null) {
            return;
        }

        // A null user is reported with status failure and any other user with success. The
        // signType passes through so the view can tell which route finished.
        if (signUser == null) {
            view.onLoginResult("failure", null, "登录失败", signType);
        } else {
            view.onLoginResult("success", signUser, "登录成功！", signType);
        }
    }

    public void loginWithThirdParty(SignData.ThirdParty thirdParty) {
        addSubscription(api.loginThirdParty(thirdParty).compose(new RequestTransformer<>())
                .subscribeWith(new EntitySubscriber<SignData.SignUser>(getView()) {
                    @Override
                    public void onNext(SignData.SignUser signUser) {
                        // Every third-party login is tagged WECHAT, whatever thirdParty contains.
                        notifyLoginResult(signUser, SignType.WECHAT);
                    }
                }));
    }

    public interface SignView extends IBaseNetView {
        void onLoginResult(String status, SignData.SignUser user, String message, String type);

        void onCaptchaSent(boolean isSent, String message);
    }

}
