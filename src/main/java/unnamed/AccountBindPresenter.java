/*
 * Drives an account-binding screen: it requests a login code for a mobile number, binds a mobile
 * number or a third-party login, unbinds either, and updates the user's avatar, reporting each
 * outcome to an AccountBindView. Each call builds one Rx request from a service proxy owned by
 * this presenter, unwraps it with RequestTransformer and hands the subscription to
 * addSubscription. Only unbind changes the locally cached account data, under the same keys that
 * countBoundAccounts reads.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnera.android.account.AccountHelper;
import com.zalnera.android.basic.bean.WitsFile;
import com.zalnera.android.basic.logger.Logger;
import com.zalnera.android.basic.network.entity.EntitySubscriber;
import com.zalnera.android.basic.network.entity.IBaseNetView;
import com.zalnera.android.basic.network.entity.ResponseBody;
import com.zalnera.android.third.share.core.SocializeMedia;
import com.zalnera.social.bean.SignData;
import com.zalnera.social.bean.UploadToken;
import com.zalnera.social.bean.file.WitsImageInfo;
import com.zalnera.social.business.user.sign.SignApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import io.reactivex.functions.Function;
import io.reactivex.functions.Consumer;

public class AccountBindPresenter extends AbsPresenter<AccountBindPresenter.AccountBindView> {

    /**
     * Passed to AccountBindView.onBindSuccess to tell which binding finished.
     */
    public static final int BIND_MOBILE = 1;
    public static final int BIND_WECHAT = 2;

    /**
     * Each presenter gets its own service proxies from ApiClient when it is constructed.
     */
    UserApi userService = ApiClient.create(UserApi.class);
    SignApi signService = ApiClient.create(SignApi.class);
    FileService fileService = ApiClient.create(FileService.class);

    public AccountBindPresenter(AccountBindView view) {
        super(view);
    }

    /**
     * 绑定的帐号数
     *
     * @return 已绑定的帐号数
     */
    private int countBoundAccounts() {
        // Boolean.parseBoolean is true only for "true" in any letter case and false for null, so a
        // missing WECHAT_BIND counts as unbound; with WECHAT_BIND "TRUE" and any non-empty MOBILE
        // the result is 2.
        int bindNum = Boolean.parseBoolean(AccountHelper.getUserData("WECHAT_BIND"))?1:0;

        if (!TextUtils.isEmpty(AccountHelper.getUserData("MOBILE")))
            bindNum++;

        return bindNum;
    }

    public void updateAvatar(String path, final SignData.SignUser data) {
        // A null or empty path skips the upload and sends data as given, keeping whatever avatar
        // it already holds.
        if (TextUtils.isEmpty(path)) {
            addSubscription(userService.updateUser(data).compose(new RequestTransformer<>()).subscribeWith(new EntitySubscriber<String>(getView()) {
                @Override
                public void onNext(String s) {
                    getView().onAvatarUpdated(s);
                    Logger.info("",s);
                }
            }));
        } else {
            WitsFile witsFile = new WitsImageInfo();
            witsFile.filePath = path;

            UploadToken.UploadParams representativeParms = new UploadToken.UploadParams(1, false);
            io.reactivex.Observable<ResponseBody<List<UploadToken>>> tokenPrn = fileService.getUploadToken(representativeParms);

            // The upload token is fetched first; the two transformers turn its response into the
            // uploaded WitsFile, and only then is the user record updated.
            addSubscription(tokenPrn.compose(new RequestTransformer<List<UploadToken>>())
                    .compose(new FileUploadTransformer<WitsFile>(witsFile))
                    .flatMap(new Function<WitsFile, io.reactivex.Observable<String>>() {
                        @Override
                        public io.reactivex.Observable<String> apply(WitsFile witsFile) {
                            // Writes the uploaded file's url into the caller's SignUser, so the
                            // object passed in is changed before updateUser sends it.
                            data.avatar = witsFile.url;
                            io.reactivex.Observable representativeUploadResultPrn = userService.updateUser(data);
                            return representativeUploadResultPrn.compose(new RequestTransformer<>());
                        }
                    })
                    .subscribeWith(new EntitySubscriber<String>(getView()) {
                        @Override
                        public void onNext(String s) {
                            // Both branches report the server's response string, not the local
                            // path or the uploaded url.
                            getView().onAvatarUpdated(s);
                        }
                    }));
        }
    }

    public void sendVerifyCode(String mobile, String captcha){
        addSubscription(signService.sendLoginCaptcha(mobile, captcha)
                             .compose(new RequestTransformer<>())
                             .subscribeWith(new EntitySubscriber<String>(getView()) {
                                 @Override
                                 public void onNext(String s) {
                                     AccountBindView view = getView();

                                     // The view may be gone by the time the response arrives; the
                                     // result is then dropped.
                                     if(view == null)
                                        return;

                                     JSONObject result = JSON.parseObject(s);

                                     // Success needs a "status" key whose value is exactly
                                     // "success"; any other reply is reported as a failure with
                                     // the raw response appended to the message.
                                     if(result.containsKey("status") && TextUtils.equals(result.getString("status"), "success"))
                                        view.onVerifyResult(true, "验证码已发送至您的手机，请及时查收！");
                                     else
                                        view.onVerifyResult(false, "出现未知异常：" + s);
                                 }
                             }));
    }

    public void bindMobile(String mobile, String code) {
        // The bind type is fixed to "mobile"; the number and the code the user received go as
        // bind_value and code.
        Map<String, String> form = new HashMap<>();
        form.put("bind_type", "mobile");
        form.put("bind_value", mobile);
        form.put("code", code);

        addSubscription(userService.bindAccount(form)
                             .compose(new RequestTransformer<>())
                             .subscribeWith(new EntitySubscriber<String>(getView()) {
                                 @Override
                                 public void onNext(String s) {
                                     if(getView() != null)
                                         getView().onBindSuccess(BIND_MOBILE);
                                 }
                             }));
    }

    public void unbind(final String type) {
        // doOnNext runs before the subscriber's onNext, so the cached account data is already
        // updated when onUnbindSuccess fires; types other than "wechat" and "mobile" leave it
        // untouched.
        addSubscription(userService.unbindAccount(type).compose(new RequestTransformer<String>()).doOnNext(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                if(TextUtils.equals(type, "wechat"))
                    AccountHelper.setUserData("WECHAT_BIND", "false");
                else if(TextUtils.equals(type, "mobile"))
                    AccountHelper.setUserData("MOBILE", null);
            }
        }).subscribeWith(new EntitySubscriber<String>() {
            @Override
            public void onNext(String s) {
                getView().onUnbindSuccess(type);
            }
        }));
    }

    public void bindThirdParty(SocializeMedia plat, Map<String, String> data){
        Map<String, String> form = new HashMap<>();
        // Missing "openid" or "access_token" entries are put as null values.
        form.put("open_id", data.get("openid"));
        form.put("access_token", data.get("access_token"));

        // Only SocializeMedia.WEIXIN adds the platform and from fields; any other platform sends
        // just the id and token.
        if(plat == SocializeMedia.WEIXIN) {
            form.put("platform", "wechat");
            form.put("from", "weixin");
        }

        addSubscription(signService.bindThirdParty((Object) form).compose(new RequestTransformer<>())
                         .subscribeWith(new EntitySubscriber<String>(getView()) {
                             @Override
                             public void onNext(String s) {
                                 // Success is reported as BIND_WECHAT whatever platform was
                                 // passed.
                                 if(getView() != null)
                                    getView().onBindSuccess(BIND_WECHAT);
                             }
                         }));
    }

    /**
     * Implemented by the screen; the request callbacks above call the first four methods.
     */
    public interface AccountBindView extends IBaseNetView {

        void onVerifyResult(boolean success, String msg);

        void onBindSuccess(int type);

        void onUnbindSuccess(String type);

        void onAvatarUpdated(String avatar);

        void onLoadFailed();

    }
}
