/*
 * Thin wrappers over the IM SDK's login and logout, with a private constructor so they are used
 * statically.
 */
package com.tencent.qcloud.presentation.business;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tlslibrary.service.TLSService;

/**
 * Logs the user into and out of IM. The identity that logged in is kept as the last user, so the
 * next start can log in again with its signature.
 */
public class LoginBusiness {

    private LoginBusiness() {
    }

    public static void loginIm(final String identify, final String userSig, final TIMCallBack callBack) {
        // The caller's callback is wrapped so that identify and userSig are saved through
        // TLSService only once the SDK reports success. A failed login saves nothing and passes
        // its code and description straight through to the caller.
        TIMManager.getInstance().login(identify, userSig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                callBack.onError(code, desc);
            }

            @Override
            public void onSuccess() {
                TLSService.getInstance().saveUserSig(identify, userSig);
                callBack.onSuccess();
            }
        });
    }

    public static void logout(TIMCallBack callBack) {
        TIMManager.getInstance().logout(callBack);
    }
}
