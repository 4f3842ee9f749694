/*
 * Fetches the IM user signature from the backend for a SigCallback, and logs out of the IM SDK.
 * logout clears local user data whether the SDK logout succeeds or fails. That covers the TLS
 * record for the current id, the id in ImUserInfo and MessageEvent's state.
 */
package com.tencent.qcloud.timchat.engine;

import com.zalnera.android.basic.logger.Logger;
import com.zalnera.android.basic.network.entity.EntitySubscriber;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.qcloud.presentation.business.LoginBusiness;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.tencent.qcloud.timchat.model.ImUserInfo;
import com.tencent.qcloud.timchat.model.UserSig;
import com.tencent.qcloud.tlslibrary.service.TlsBusiness;

import unnamed.ApiClient;
import unnamed.RequestTransformer;

public class LoginDelegate {
    public final static String TAG = "LoginDelegate";

    /**
     * callback2 must be non-null, since both the success and error paths call it without a check.
     */
    public static void login(final SigCallback callback2) {

        // Requests the signature on the threads RequestTransformer selects; success is reported
        // through onNext and errors through onError.
        ApiClient.create(ChatApi.class).userSign().compose(new RequestTransformer()).subscribe(new EntitySubscriber<UserSig>() {
            @Override
            public void onError(Throwable e) {
                // super.onError runs first so the base subscriber's own error handling happens
                // before the caller is told.
                super.onError(e);
                callback2.error(e);
            }

            @Override
            public void onNext(UserSig data) {
                Logger.log(TAG, data);
                callback2.sig(data);
            }
        });
    }

    public interface SigCallback {

        void sig(UserSig data);

        void error(Throwable e);
    }

    public static void logout() {
        LoginBusiness.logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                cleanUserData();
            }

            @Override
            public void onSuccess() {
                cleanUserData();
            }
        });
    }

    private static void cleanUserData() {
        // Exceptions while clearing are printed and swallowed so they do not propagate into the
        // SDK logout callback.
        try {
            // TlsBusiness.logout needs the current id, so it must run before the id is set to
            // null.
            TlsBusiness.logout(ImUserInfo.getInstance().getId());
            ImUserInfo.getInstance().setId(null);
            MessageEvent.getInstance().clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
