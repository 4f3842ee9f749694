// Stand-in for Huawei HMS 2.x push receiver base class: a BroadcastReceiver that hands the
// broadcasts below to the overridable callbacks. Nothing here sends them (no HMS service); a test
// or tool can, with the app's receiver declared for these actions.
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class PushReceiver extends BroadcastReceiver {
    public static final String ACTION_TOKEN = "com.huawei.hms.stub.TOKEN";
    public static final String ACTION_PUSH_MESSAGE = "com.huawei.hms.stub.PUSH_MESSAGE";
    public static final String ACTION_EVENT = "com.huawei.hms.stub.EVENT";
    public static final String ACTION_PUSH_STATE = "com.huawei.hms.stub.PUSH_STATE";
    /** String token (ACTION_TOKEN), byte[] payload (ACTION_PUSH_MESSAGE), Event name (ACTION_EVENT),
     *  boolean (ACTION_PUSH_STATE); any other extras are handed on as the Bundle. */
    public static final String EXTRA_VALUE = "hms_value";

    public enum Event {
        NOTIFICATION_OPENED, NOTIFICATION_CLICK_BTN
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Bundle extras = intent.getExtras() == null ? new Bundle() : new Bundle(intent.getExtras());
        extras.remove(EXTRA_VALUE);
        if (ACTION_TOKEN.equals(action)) {
            onToken(context, intent.getStringExtra(EXTRA_VALUE), extras);
        } else if (ACTION_PUSH_MESSAGE.equals(action)) {
            onPushMsg(context, intent.getByteArrayExtra(EXTRA_VALUE), extras);
        } else if (ACTION_EVENT.equals(action)) {
            onEvent(context, Event.valueOf(intent.getStringExtra(EXTRA_VALUE)), extras);
        } else if (ACTION_PUSH_STATE.equals(action)) {
            onPushState(context, intent.getBooleanExtra(EXTRA_VALUE, false));
        }
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    /** Returns whether the message was handled; the base handles none. */
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return false;
    }

    public void onPushMsg(Context context, byte[] msg, String token) {
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }

    public void onPushState(Context context, boolean pushState) {
    }
}
