/*
 * Logs the current user into the IM SDK. It reuses an active session or a stored signature when it
 * can, and otherwise fetches a fresh signature through LoginDelegate. userInitAction registers
 * status, refresh and message listeners before calling LoginBusiness.loginIm. Login errors and
 * expired signatures go through fail, which refetches the signature until a shared static counter
 * passes its limit and then reports failure.
 */
package com.tencent.qcloud.timchat.engine;

import android.text.TextUtils;

import com.zalnera.android.basic.logger.Logger;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.qcloud.presentation.business.LoginBusiness;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.tencent.qcloud.presentation.event.RefreshEvent;
import com.tencent.qcloud.timchat.R;
import com.tencent.qcloud.timchat.model.ImUserInfo;
import com.tencent.qcloud.timchat.model.UserSig;
import com.tencent.qcloud.timchat.utils.PushUtil;

import unnamed.AppContextHolder;

public class ChatLogin {

    public final static String TAG = "ChatInit";
    /**
     * Shared by all callers; reset by checkLogin and by each successful login, and counts the
     * signature refetches made after failures.
     */
    private static int RETRY_NUM = 0;

    public interface CallBack {
        void success();

        void fail();
    }

    /**
     * The catch covers only exceptions thrown synchronously on these paths; errors raised later in
     * asynchronous callbacks are reported through fail or the SigCallback instead.
     */
    public static void checkLogin(CallBack callback2) {
        RETRY_NUM = 0;
        try {
            if (isLogin()) {
                if (null != callback2)
                    callback2.success();
            } else {
                if (ImUserInfo.isUserSigStored()) {
                    userInitAction(callback2);
                } else {
                    getSigToLogin(callback2);
                }
            }
        } catch (Exception e) {

            if (null != callback2)
                callback2.fail();

        }

    }

    private static boolean isLogin() {
        // A null or empty login user is taken to mean no active session.
        if (TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
            return false;
        }
        return true;
    }

    private static void login(String id, String sig, final CallBack callback2) {

        ImUserInfo.getInstance().setId(id);
        ImUserInfo.getInstance().setUserSig(sig);
        userInitAction(callback2);
    }

    private static void userInitAction(final CallBack callback2) {
        TIMUserConfig userConfig = new TIMUserConfig();
        // Force offline reports failure at once with no retry, while an expired signature goes
        // through fail and may fetch a new one.
        userConfig.setUserStatusListener(new TIMUserStatusListener() {
            @Override
            public void onForceOffline() {
                Logger.log(TAG, "receive force offline message");
                if (null != callback2) {
                    callback2.fail();
                }
            }

            @Override
            public void onUserSigExpired() {
                //票据过期，需要重新登录
                Logger.log(TAG, AppContextHolder.get().getString(R.string.tls_expire));
                fail(callback2);
            }
        });

        RefreshEvent.getInstance().init(userConfig);

        // Both init calls must run before setUserConfig so their listeners are in the config the
        // SDK receives; MessageEvent's returned config replaces the local one.
        userConfig = MessageEvent.getInstance().init(userConfig);
        TIMManager.getInstance().setUserConfig(userConfig);

        TIMManager.getInstance().getSdkConfig().enableCrashReport(false);

        LoginBusiness.loginIm(ImUserInfo.getInstance().getId(), ImUserInfo.getInstance().getUserSig(), new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                Logger.log(TAG, "i:" + i + "---->" + s);
                fail(callback2);
            }

            @Override
            public void onSuccess() {
                // These getInstance calls run only for their side effects; their results are
                // discarded.
                PushUtil.getInstance();
                MessageEvent.getInstance();
                if (null != callback2) {
                    callback2.success();
                }
                RETRY_NUM = 0;
            }
        });
    }

    private static void fail(final CallBack callback2) {
        // The post-increment compares the old value: starting from 0, values 0, 1 and 2 refetch
        // the signature, so three retries happen, and at value 3 the fourth failure reports fail.
        if (RETRY_NUM++ > 2) {
            if (null != callback2) {
                callback2.fail();
            }
        } else {
            getSigToLogin(callback2);
        }
    }

    private static void getSigToLogin(final CallBack callback2) {

        // A fetched signature leads straight to login with its id; a fetch error reports failure
        // without using the retry counter.
        LoginDelegate.login(new LoginDelegate.SigCallback() {
            @Override
            public void sig(UserSig data) {
                login(data.user_id, data.user_sig, callback2);
            }

            @Override
            public void error(Throwable e) {
                if (null != callback2) {
                    callback2.fail();
                }
            }
        });
    }
}
