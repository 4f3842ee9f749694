/*
 * Bound service that records audio through MP3RecordHelper. Clients bind, cast the returned binder
 * to RecordBinder and call startRecord, stopRecord or setRecordingListener, which forward to the
 * service and its helper. The helper is created in onCreate and released in onDestroy, so binder
 * calls work between the two. Each start or stop outcome is reported to the user as a toast. A
 * screen receiver registered in onCreate stops recording when the screen turns off and is
 * unregistered in onDestroy.
 */
package com.zalnera.android.media.voice;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.zalnera.android.media.voice.libmp3lame.MP3RecordHelper;

import java.io.IOException;

import unnamed.ToastUtil;

public class WitsRecordService extends Service {

    private MP3RecordHelper recordHelper;
    private ScreenReceiver screenReceiver;

    /**
     * Each bind returns a new binder, but all of them act on this service's single helper.
     */
    @Nullable @Override public IBinder onBind(Intent intent) {
        return new RecordBinder();
    }

    public interface RecordController {
        void startRecord(String path, String fileName);

        void stopRecord();
    }

    public class RecordBinder extends Binder implements RecordController {
        @Override public void startRecord(String path, String fileName) {
            WitsRecordService.this.startRecord(path, fileName);
        }

        @Override public void stopRecord() {
            WitsRecordService.this.stopRecord();
        }

        /**
         * A null listener is ignored rather than clearing the one already set.
         */
        public void setRecordingListener(MP3RecordHelper.RecordingListener listener) {
            if (listener == null) return;
            if (recordHelper != null)
                recordHelper.setRecordingListener(listener);
        }
    }

    @Override public void onCreate() {
        super.onCreate();
        recordHelper = new MP3RecordHelper();

        // The null check keeps a repeated onCreate from registering a second receiver.
        if (screenReceiver == null) {
            screenReceiver = new ScreenReceiver();
            screenReceiver.register(this);
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Any exception from unregistering or releasing is caught and printed so destruction still
        // completes.
        try {
            unregisterReceiver(screenReceiver);
            recordHelper.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startRecord(String path, String fn) {
        try {
            // A false result is treated as a recording already running and true as a new one
            // started, each with its own toast.
            if (!recordHelper.stardRecord(path, fn)) ToastUtil.show("正在录音!");
            else ToastUtil.show("开始录音!");
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.show("操作失败!");
        } catch (RecordPermissionException e) {
            e.printStackTrace();
            ToastUtil.show(e.getMessage());
        }
    }

    private void stopRecord() {
        // False means nothing was recording; true means a running recording was stopped.
        if (!recordHelper.stopRecord()) {
            ToastUtil.show("当前没有录音!");
        } else {
            ToastUtil.show("停止录音!");
        }
    }

    private class ScreenReceiver extends BroadcastReceiver {

        /**
         * Holds the most recent screen action received.
         */
        private String lastAction = null;

        public void register(Context context) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            context.registerReceiver(this, filter);
        }

        /**
         * The stopRecord call below resolves to the enclosing service's method, so turning the
         * screen off while idle still shows the no-recording toast.
         */
        @Override public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            lastAction = action;

            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                // nothing to do when the screen turns on
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                // screen turned off: stop any running recording
                stopRecord();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                // nothing to do when the device is unlocked
            }
        }
    }
}
