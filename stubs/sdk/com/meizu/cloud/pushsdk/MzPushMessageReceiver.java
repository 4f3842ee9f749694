// Stand-in for the Meizu push SDK's receiver base class: a BroadcastReceiver that hands the
// broadcasts below to the overridable callbacks. Nothing here sends them (no Meizu push service);
// a test or tool can, with the app's receiver declared for these actions.
package com.meizu.cloud.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

public abstract class MzPushMessageReceiver extends BroadcastReceiver {
    /** EXTRA_PUSH_ID: the id registered under. */
    public static final String ACTION_REGISTER = "com.meizu.cloud.pushsdk.stub.REGISTER";
    /** EXTRA_SUCCESS: whether unregistering worked. */
    public static final String ACTION_UNREGISTER = "com.meizu.cloud.pushsdk.stub.UNREGISTER";
    /** EXTRA_MESSAGE: a pass-through message. */
    public static final String ACTION_MESSAGE = "com.meizu.cloud.pushsdk.stub.MESSAGE";
    /** EXTRA_EVENT (arrived, clicked, deleted), EXTRA_TITLE, EXTRA_CONTENT, EXTRA_SELF_DEFINE. */
    public static final String ACTION_NOTIFICATION = "com.meizu.cloud.pushsdk.stub.NOTIFICATION";
    public static final String EXTRA_PUSH_ID = "push_id";
    public static final String EXTRA_SUCCESS = "success";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_EVENT = "event";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_SELF_DEFINE = "self_define";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_REGISTER.equals(action)) {
            String pushId = intent.getStringExtra(EXTRA_PUSH_ID);
            onRegister(context, pushId);
            onRegisterStatus(context, new RegisterStatus(pushId));
        } else if (ACTION_UNREGISTER.equals(action)) {
            onUnRegister(context, intent.getBooleanExtra(EXTRA_SUCCESS, false));
            // The success flag reaches only the deprecated onUnRegister, because the
            // UnRegisterStatus passed here carries none, while the Meizu SDK's has
            // isUnRegisterSuccess.
            onUnRegisterStatus(context, new UnRegisterStatus());
        } else if (ACTION_MESSAGE.equals(action)) {
            onMessage(context, intent.getStringExtra(EXTRA_MESSAGE));
            onMessage(context, intent);
        } else if (ACTION_NOTIFICATION.equals(action)) {
            String event = intent.getStringExtra(EXTRA_EVENT);
            String title = intent.getStringExtra(EXTRA_TITLE);
            String content = intent.getStringExtra(EXTRA_CONTENT);
            String selfDefine = intent.getStringExtra(EXTRA_SELF_DEFINE);
            if ("arrived".equals(event)) {
                // The builder is offered before the notification would be shown.
                onUpdateNotificationBuilder(new PushNotificationBuilder());
                onNotificationArrived(context, title, content, selfDefine);
                onNotifyMessageArrived(context, content);
            } else if ("clicked".equals(event)) {
                onNotificationClicked(context, title, content, selfDefine);
            } else if ("deleted".equals(event)) {
                onNotificationDeleted(context, title, content, selfDefine);
            }
        }
    }

    @Deprecated
    public abstract void onRegister(Context context, String pushId);

    @Deprecated
    public abstract void onUnRegister(Context context, boolean success);

    public abstract void onMessage(Context context, String message);

    public void onMessage(Context context, Intent intent) {
    }

    /**
     * No action here leads to onPushStatus, onSubAliasStatus or onSubTagsStatus, which the Meizu
     * SDK calls after switch, alias and tag requests.
     */
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
    }

    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
    }

    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
    }

    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {
    }

    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
    }

    public void onNotificationArrived(Context context, String title, String content, String selfDefineContentString) {
    }

    public void onNotificationClicked(Context context, String title, String content, String selfDefineContentString) {
    }

    public void onNotificationDeleted(Context context, String title, String content, String selfDefineContentString) {
    }

    public void onNotifyMessageArrived(Context context, String message) {
    }

    public void onUpdateNotificationBuilder(PushNotificationBuilder builder) {
    }
}
