/*
 * Listens on the app-local broadcast bus for a Huawei connection-error action. When it arrives, it
 * shows a toast and asks the HMS availability API to let the user resolve the error on the topmost
 * activity. install builds an instance whose constructor registers the receiver. install keeps no
 * reference, but the LocalBroadcastManager registration holds the receiver and, through it, this
 * instance.
 */
package com.zalnera.social.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import com.huawei.hms.api.HuaweiApiAvailability;

import unnamed.ActivityStack;
import unnamed.ToastUtil;

public class HuaweiConnectErrorHandler {
    private Context context;

    private HuaweiConnectErrorHandler(Context context) {
        this.context = context;
        // The receiver field initializer runs before this constructor body, so the receiver is
        // already non-null when it is registered.
        registerReceiver2();
    }

    public static void install(Context context) {
        new HuaweiConnectErrorHandler(context);
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A missing action, or any failure while handling, is swallowed by the empty catch
                // below, so nothing reaches the caller.
                if (intent.getAction().equals("com.social.zalnera:huawei_connect_error")) {
                    ToastUtil.show("华为推送服务需要升级");
                    // A broadcast without errorCode yields 0, which is then passed to the
                    // resolvability check like any other code.
                    int errorCode = intent.getIntExtra("errorCode", 0);
                    resolveHuaweiError(errorCode);
                }
            } catch (Exception e) {

            }
        }
    };

    private void registerReceiver2() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.social.zalnera:huawei_connect_error");
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);
    }

    private void resolveHuaweiError(final int errorCode) {
        // Resolution needs an activity, so it is tried only for user-resolvable errors while the
        // ActivityStack counts at least one activity; the work is posted to the main looper so the
        // resolution UI starts on the main thread.
        if (HuaweiApiAvailability.getInstance().isUserResolvableError(errorCode) && ActivityStack.getInstance().getActivityCount() > 0) {
            new Handler(context.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Activity topActivity = ActivityStack.getInstance().getTopActivity();
                    // The top activity is read again when the posted task runs and may be gone by
                    // then, hence the null check.
                    if (topActivity != null) {
                        HuaweiApiAvailability.getInstance().resolveError(topActivity, errorCode, 1000);
                    }
                }
            });
        }
    }
}
