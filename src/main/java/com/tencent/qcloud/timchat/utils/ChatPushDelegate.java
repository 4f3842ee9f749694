/*
 * Hands an offline push token from a vendor push service to the IM SDK, tagged with that vendor's
 * business id. Both methods follow the same path. They return early if the QAL SDK has not
 * finished initialising, wrap the token, and pass it to TIMManager. They then log the outcome
 * through the callback, with nothing retried or reported back to the caller.
 */
package com.tencent.qcloud.timchat.utils;

import com.zalnera.android.basic.logger.Logger;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMOfflinePushToken;
import com.tencent.qalsdk.QALSDKManager;
import com.tencent.qcloud.sdk.Constant;

public class ChatPushDelegate {
    public static final String TAG = "PushDelegate";

    public static void registerPushMIToken(String token){
        // Before initialisation the token is dropped silently, and nothing here keeps it for a
        // later attempt.
        if (!QALSDKManager.getInstance().inited)
            return;
        // Constant.mBussId_MI tells the SDK which vendor channel this token belongs to.
        TIMOfflinePushToken pushToken = new TIMOfflinePushToken(Constant.mBussId_MI, token);
        TIMManager.getInstance().setOfflinePushToken(pushToken, new TIMCallBack() {

            @Override
            public void onError(int code, String desc) {
                Logger.debug(TAG, "code:" + code + "  msg:" + desc);
            }


            @Override
            public void onSuccess() {
                Logger.debug(TAG, "onSuccess");
            }

        });
    }
    public static void registerPushHuaWeiToken(String token){
        if (!QALSDKManager.getInstance().inited)
            return;
        // Same flow as the MI method; only the business id passed with the token differs.
        TIMOfflinePushToken pushToken = new TIMOfflinePushToken(Constant.mBussId_HUAWEI, token);
        TIMManager.getInstance().setOfflinePushToken(pushToken, new TIMCallBack() {

            @Override
            public void onError(int code, String desc) {
                Logger.debug(TAG, "code:" + code + "  msg:" + desc);
            }


            @Override
            public void onSuccess() {
                Logger.debug(TAG, "onSuccess");
            }

        });
    }
}
