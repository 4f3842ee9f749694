/*
 * Handles broadcasts from the audio notification buttons by reading the IntentAction extra.
 * PlayOrPause toggles the shared AudioManager playback and redraws the notification in its new
 * state. Close stops playback, removes the notification and unregisters this receiver.
 */
package com.zalnera.social.ui.curriculum.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qualeno.framework.media.manager.AudioManager;

public class AudioBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getStringExtra("IntentAction");
        if (TextUtils.equals(action, "PlayOrPause")) {
            if (AudioManager.INSTANCE.isPlaying()) {
                AudioManager.INSTANCE.pause();
                AudioNotification.showNotification(false);
            } else {
                AudioManager.INSTANCE.resume();
                AudioNotification.showNotification(true);
            }
        } else if (TextUtils.equals(action, "Close")) {
            AudioManager.INSTANCE.stop();
            AudioNotification.cancelNotification();
            // Unregisters from the application context, so it must have been registered there;
            // after this, button presses reach no receiver.
            context.getApplicationContext().unregisterReceiver(this);
        }
    }
}
