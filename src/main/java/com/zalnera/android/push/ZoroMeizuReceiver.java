/*
 * Receives Meizu push SDK callbacks, of which only two reach the app. A registration status with a
 * push ID forwards that ID as MSG_MEIZU_TOKEN, which PushHandler tags as ZoroConfig.MEIZU.
 * onUpdateNotificationBuilder hands the SDK's notification builder to onMeizuNotificationBuilder.
 * Every other callback only logs, through Logger or the SDK's DebugLogger, and keeps no state.
 * Messages go through ZoroPush's static handler, so init must have run before the SDK delivers
 * these callbacks.
 */
package com.zalnera.android.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalnera.android.basic.logger.Logger;
import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

public class ZoroMeizuReceiver extends MzPushMessageReceiver {
    private final static String LOG_TAG = "ZoroMeizuReceiver";
    /**
     * Deprecated callback kept for the base class; the token is taken from onRegisterStatus
     * instead, so the push ID here is only logged.
     */
    @Override
    @Deprecated
    public void onRegister(Context context, String pushId) {
        //调用PushManager.register(context)方法后，会在此响应返回数据；
        // 同时会触发一个OnRegisterStatus事件，带有参数RegisterStatus进行状态通知
        Logger.info(LOG_TAG, "onRegister pushID " + pushId);

    }

    @Override
    @Deprecated
    public void onUnRegister(Context context, boolean success) {
        //调用PushManager.unregister(context)方法后，会在此响应返回数据；
        // 同时会触发一个OnUnRegisterStatus事件，带有参数UnRegisterStatus进行状态通知
        Logger.info(LOG_TAG, "onUnRegister " + success);
    }

    /**
     * Switch status is ignored; the notification and pass-through switches are not reported to the
     * listener.
     */
    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
        //检查通知栏和透传消息开关状态回调
    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        //调用PushManager.register(context)方法后，会触发此事件，带有参数RegisterStatus进行状态通知
        Logger.info(LOG_TAG, "onRegisterStatus " + registerStatus + " " + context.getPackageName());
        // Both a null status and an empty push ID are dropped, so the listener never gets an empty
        // Meizu token from this path.
        if (registerStatus != null && !TextUtils.isEmpty(registerStatus.getPushId())) {
            ZoroPush.sendMessage(registerStatus.getPushId(), ZoroPush.MSG_MEIZU_TOKEN);
        }
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
        //调用PushManager.unregister(context)方法后，会触发此事件，带有参数UnRegisterStatus进行状态通知
        Logger.info(LOG_TAG, "onUnRegisterStatus " + unRegisterStatus + " " + context.getPackageName());
    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {
        //调用PushManager.setSubAlias(context, alias, sig)方法后，会在此响应返回数据；
        // 同时会触发一个 OnSubAliasStatus 事件，带有参数 SubAliasStatus 进行状态通知
        Logger.info(LOG_TAG, "onSubAliasStatus " + subAliasStatus + " " + context.getPackageName());
    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
        //调用PushManager.setSubTags(context, tags)方法后，会在此响应返回数据；
        // 同时会触发一个 OnSubTagsStatus 事件，带有参数SubTagsStatus进行状态通知
        Logger.info(LOG_TAG, "onSubTagsStatus " + subTagsStatus + " " + context.getPackageName());
    }

    /**
     * The pass-through payload is only logged; unlike in the Huawei receiver, it is not forwarded
     * as MSG_PUSH_MESSAGE.
     */
    @Override
    public void onMessage(Context context, String s) {
        //透传消息到达时回调
        Logger.info(LOG_TAG, "onMessage " + s);
    }

    @Override
    public void onNotificationArrived(Context context, String title, String content, String selfDefineContentString) {
        //自定义通知栏消息到达
        DebugLogger.i(LOG_TAG, "onNotificationArrived " + "title " + title + "content " + content + " selfDefineContentString "
                + selfDefineContentString);

    }

    /**
     * Logs only; this receiver calls no listener method for a clicked Meizu notification.
     */
    @Override
    public void onNotificationClicked(Context context, String title, String content, String
            selfDefineContentString) {
        //自定义通知栏发送自定义通知栏消息时的点击事件回调
        DebugLogger.i(LOG_TAG, "onNotificationClicked " + "title " + title + "content " + content + " selfDefineContentString "
                + selfDefineContentString);
    }

    @Override
    public void onNotificationDeleted(Context context, String title, String content, String
            selfDefineContentString) {
        //自定义通知栏发送自定义消息时的删除事件回调
        DebugLogger.i(LOG_TAG, "onNotificationDeleted " + "title " + title + "content " + content + " selfDefineContentString "
                + selfDefineContentString);
    }

    /**
     * 自定义通知栏消息
     */
    @Override
    public void onUpdateNotificationBuilder(PushNotificationBuilder builder) {
        //将通知栏Builder交给监听方处理
        ZoroPush.sendMessage(builder, ZoroPush.MSG_NOTIFICATION_BUILDER);
    }


    /**
     * This Intent overload of onMessage reads the extras but forwards nothing to the listener.
     */
    @Override
    public void onMessage(Context context, Intent intent) {

        Logger.info(LOG_TAG, "flyme3 onMessage ");
        Bundle bundle = intent.getExtras();
        String sContent = bundle.toString();
    }


    private void handleEvent(final Context context, final String eventObj) {
    }

    /**
     * Server notification arrivals are only logged, through the SDK's logger.
     */
    @Override
    public void onNotifyMessageArrived(Context context, String messsage) {
        //接收服务器推送的通知消息
        DebugLogger.i(LOG_TAG, "onNotifyMessageArrived messsage " + messsage);
    }
}
