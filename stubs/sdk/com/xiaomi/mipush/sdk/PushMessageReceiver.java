// Stand-in for the Xiaomi push SDK's receiver base class: a BroadcastReceiver that hands the
// broadcasts below to the overridable callbacks. Nothing here sends them (no push service);
// a test or tool can, with the app's receiver declared for ACTION_RECEIVE_MESSAGE.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.stub.MESSAGE";
    /** A MiPushMessage or a MiPushCommandMessage. */
    public static final String EXTRA_MESSAGE = "mipush_message";
    /** For a MiPushMessage: EVENT_ARRIVED, EVENT_CLICKED, or absent for a pass-through message. */
    public static final String EXTRA_EVENT = "mipush_event";
    public static final String EVENT_ARRIVED = "arrived";
    public static final String EVENT_CLICKED = "clicked";

    @Override
    public void onReceive(Context context, Intent intent) {
        Serializable payload = intent.getSerializableExtra(EXTRA_MESSAGE);
        if (payload instanceof MiPushCommandMessage) {
            MiPushCommandMessage command = (MiPushCommandMessage) payload;
            onCommandResult(context, command);
            if ("register".equals(command.getCommand())) {
                onReceiveRegisterResult(context, command);
            }
        } else if (payload instanceof MiPushMessage) {
            MiPushMessage message = (MiPushMessage) payload;
            String event = intent.getStringExtra(EXTRA_EVENT);
            if (EVENT_ARRIVED.equals(event)) {
                onNotificationMessageArrived(context, message);
            } else if (EVENT_CLICKED.equals(event)) {
                onNotificationMessageClicked(context, message);
            } else {
                onReceivePassThroughMessage(context, message);
            }
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
