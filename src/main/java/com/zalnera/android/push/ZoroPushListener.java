/*
 * Callback contract that ZoroPush's handler invokes, one method per message code, on the handler's
 * thread.
 */
package com.zalnera.android.push;

import android.os.Bundle;

import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.umeng.message.entity.UMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

/**
 * onRegistrationId receives tokens from every channel, distinguished by the ZoroConfig tag; each
 * click or builder method is fed by one channel only.
 */
public interface ZoroPushListener {
    /**
     * 小米点击事件
     */
    void onMiMessageClicked(MiPushMessage message);

    /**
     * 友盟点击事件
     */
    void onUmengMessageClicked(UMessage uMessage);

    /**
     * 华为点击事件
     */
    void onHuaweiNotificationClicked(Bundle bundle);


    /**
     * 魅族点击事件,返回Builder
     */
    void onMeizuNotificationBuilder(PushNotificationBuilder builder);

    /**
     * 接收到消息
     */
    void onPushMessage(String message, Bundle extraData);

    /**
     * 返回token
     */
    void onRegistrationId(String registrationId, ZoroConfig config);
}
