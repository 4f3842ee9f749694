/*
 * Receives Huawei push SDK callbacks and forwards tokens, pass-through messages and notification
 * events to ZoroPush's static handler. That handler turns them into ZoroPushListener calls on the
 * thread that ran init.
 */
package com.zalnera.android.push;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.huawei.hms.support.api.push.PushReceiver;
import com.zalnera.android.basic.logger.Logger;

import java.io.UnsupportedEncodingException;

public class ZoroHuaweiReceiver extends PushReceiver {
    private final static String LOG_TAG = "ZoroHuaweiReceiver";

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        Logger.debug(LOG_TAG, "获取token和belongId成功，token = " + token + ",belongId = " + extras.getString("belongId"));
        //通知token更新
        ZoroPush.sendMessage(token, ZoroPush.MSG_HUAWEI_TOKEN);
    }


    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        try {
            // The payload is decoded as UTF-8 and sent with the SDK bundle as MSG_PUSH_MESSAGE,
            // which reaches onPushMessage; if decoding throws, nothing is forwarded, but the
            // superclass still runs.
            String content = new String(msg, "UTF-8");
            Logger.debug(LOG_TAG, "华为 onPushMsg ：" + content);
            ZoroPush.sendMessageWithData(content, bundle, ZoroPush.MSG_PUSH_MESSAGE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return super.onPushMsg(context, msg, bundle);
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        Logger.debug(LOG_TAG, "onEvent");

        if (Event.NOTIFICATION_OPENED.equals(event) || Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            // Zero is the fallback when the extra is absent, and the check below skips cancelling
            // in that case.
            int notifyId = extras.getInt("pushNotifyId", 0);
            Logger.info(LOG_TAG, "收到通知栏消息点击事件,notifyId:" + notifyId);
            if (notifyId != 0) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(notifyId);
            }
        }
        String message = extras.getString("pushMsg");
        Logger.info(LOG_TAG, message);

        super.onEvent(context, event, extras);
        // Runs after the superclass handler and for every event type, not only the open and button
        // clicks above, so onHuaweiNotificationClicked receives each event's extras.
        ZoroPush.sendMessage(extras, ZoroPush.MSG_HUAWEI_NOTIFY_BUNDLE);
    }


    @Override
    public void onPushMsg(Context context, byte[] msg, String token) {
        super.onPushMsg(context, msg, token);
    }

    @Override
    public void onPushState(Context context, boolean pushState) {
        super.onPushState(context, pushState);
        //当连接状态发生变化时，会通过这个接口进行回调
        Logger.debug(LOG_TAG, "推送状态:" + pushState);
    }

}
