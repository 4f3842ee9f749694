/*
 * Receives Xiaomi push SDK callbacks. A successful register command forwards the regId as
 * MSG_MI_TOKEN, which PushHandler tags as ZoroConfig.XIAOMI, and a notification click forwards the
 * MiPushMessage as MSG_MI_CLICK. Arrivals, pass-through messages and command results are only
 * logged.
 */
package com.zalnera.android.push;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.zalnera.android.basic.logger.Logger;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ZoroMiReceiver extends PushMessageReceiver {
    private final static String LOG_TAG = "ZoroMiReceiver";
    /**
     * Last regId from a successful registration, held per receiver instance.
     */
    private String mRegId;

    private String mTopic;
    private String mAlias;
    private String mAccount;
    private String mStartTime;
    private String mEndTime;

    @SuppressLint("SimpleDateFormat")
    private static String formatNow() {
        // hh is the 12-hour field, so a time of 14:05:09 prints as 02:05:09 with no AM/PM marker.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd hh:mm:ss");
        String date = format.format(new Date());
        return date;
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        Logger.verbose(LOG_TAG, "onCommandResult is called. " + message.toString());
    }

    // 用来接收通知栏通知
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        Logger.verbose(LOG_TAG, "onNotificationMessageArrived is called. " + message.toString());
    }

    // 用来接收透传消息
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        Logger.verbose(LOG_TAG, "onReceivePassThroughMessage is called. " + message.toString());
    }

    // 用来接收通知栏消息的点击事件
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        Logger.verbose(LOG_TAG, "onNotificationMessageClicked is called. " + message.toString());
        ZoroPush.sendMessage(message, ZoroPush.MSG_MI_CLICK);

    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        Logger.debug(LOG_TAG, "command:" + command);
        List<String> arguments = message.getCommandArguments();
        // The first command argument holds the regId for register; a null or empty list yields
        // null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);

        // Only the register command is handled; other commands arriving here are ignored.
        if (TextUtils.equals("register", command)) {
            // Result code 0 means success; on any other code nothing is forwarded, though the
            // argument is still logged.
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                Logger.debug(LOG_TAG, "小米设备的regId即表示所需的token");
                ZoroPush.sendMessage(mRegId, ZoroPush.MSG_MI_TOKEN);
            }
            Logger.debug(LOG_TAG, "mRegId:" + cmdArg1);
        }
    }
}
