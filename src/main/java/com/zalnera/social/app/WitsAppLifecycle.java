/*
 * Activity lifecycle callbacks that drive several SDKs for each activity: Umeng push start and
 * analytics resume and pause, Appsee screen tracking, and screenshot detection that offers a share
 * dialog on WitsActivity screens. They also bind the polling service while MainTabActivity is
 * resumed. On every create and resume the process is killed if a debugger is attached. One
 * ScreenshotDetector serves all activities and its thread is stopped when MainTabActivity is
 * destroyed.
 */
package com.zalnera.social.app;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Debug;
import android.os.IBinder;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.appsee.Appsee;
import com.zalnera.android.basic.app.activity.WitsActivity;
import com.zalnera.android.basic.logger.Logger;
import com.zalnera.social.push.WitsPollingService;
import com.zalnera.social.ui.MainTabActivity;
import com.zalnera.social.ui.circle.share.ScreenshotShareDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import unnamed.ScreenshotDetector;

public class WitsAppLifecycle implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "WitsAppLifecycle";

    private boolean firstLaunch = true;

    private ScreenshotDetector shareHelper = null;

    public WitsAppLifecycle() {
        shareHelper = new ScreenshotDetector();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        PushAgent.getInstance(activity).onAppStart();
        exitIfDebugging();
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity instanceof MainTabActivity) {
            shareHelper.stopThread();
        }
    }

    @Keep
    @Override
    public void onActivityResumed(Activity activity) {
        exitIfDebugging();
        MobclickAgent.onResume(activity);
        if (activity instanceof WitsActivity) {
            // The listener is replaced on every WitsActivity resume and captures that activity, so
            // a screenshot opens the dialog for the resumed screen, and only when its QR params
            // are non-empty.
            shareHelper.startObserving(activity);
            shareHelper.setListener(s -> {
                WitsActivity witsActivity = (WitsActivity)activity;
                String qrcodeParams = witsActivity.getQrcodeParams();
                if (!TextUtils.isEmpty(qrcodeParams)) {
                    ScreenshotShareDialog.show(witsActivity, s, qrcodeParams, witsActivity.isPrivateScreenshot());
                }
            });
        }
        Appsee.resume();

        // pollingConnection is assigned once when this object is built; each MainTabActivity
        // resume binds again with BIND_AUTO_CREATE, and the bind result is kept for
        // onActivityPaused.
        if (pollingConnection != null && activity instanceof MainTabActivity) {
            Logger.debug(TAG, new Object[]{"当前页面：" + activity.getClass().getSimpleName()});
            Intent i = new Intent(activity, WitsPollingService.class);
            i.setAction("com.zalnera.social.global.POLLING");
            isPollingBound = activity.bindService(i, pollingConnection, Context.BIND_AUTO_CREATE);
        }
    }

    boolean isPollingBound = false;

    @Override
    public void onActivityStarted(Activity activity) {
        Appsee.startScreen(activity.getClass().getSimpleName());
    }

    ServiceConnection pollingConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // Each successful connection starts polling on the service returned by the
            // PollingBinder.
            WitsPollingService service = ((WitsPollingService.PollingBinder)iBinder).getService();
            if (service != null) {
                service.beginPolling();
            }
        }
        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    @Keep
    @Override
    public void onActivityPaused(Activity activity) {
        MobclickAgent.onPause(activity);
        // Screenshot observation stops on every pause, whatever the activity type.
        shareHelper.stopObserving(activity);
        Appsee.pause();

        if (pollingConnection != null && activity instanceof MainTabActivity) {
            // Unbinding is attempted only after a successful bind; the IllegalArgumentException
            // Android throws for a connection that is not bound is caught and printed.
            if (isPollingBound) {
                try {
                    activity.unbindService(pollingConnection);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    /**
     * 调试时，检测是否连上 debugger，如果是则直接退出
     */
    public void exitIfDebugging() {
        // The check runs on every activity create and resume, so a debugger attached later is
        // caught at the next one.
        if (Debug.isDebuggerConnected()) {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }
}
