/*
 * Handles each Umeng push intent. The JSON in the "body" extra is parsed into a UMessage, its
 * extra map is copied into a Bundle, and both go to ZoroPush as MSG_PUSH_MESSAGE. A message whose
 * display type is not custom is then shown as a notification, with the "ext" value as its tap
 * target. Any failure, such as a malformed body, is logged and the message is dropped.
 */
package com.zalnera.social.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.zalnera.android.basic.logger.Logger;
import com.zalnera.android.push.ZoroPush;
import com.zalnera.social.R;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

import java.util.Map;

/**
 * The app's handler of Umeng push messages (ZoroPush.setIntentServiceClass): every message goes to
 * the app's push listener; a notification message is shown, and a tap on it opens the message's
 * uri (its "ext" extra) through NotifyRouterActivity.
 */
public class WitsPushService extends UmengMessageService {
    private static final String TAG = "WitsPushService";
    private static final String CHANNEL_ID = "push";

    @Override
    public void onMessage(Context context, Intent intent) {
        try {
            String body = intent.getStringExtra("body");
            UMessage message = new UMessage(new JSONObject(body));
            Bundle extras = new Bundle();
            // A message without extras still goes out, with an empty Bundle.
            if (message.extra != null) {
                for (Map.Entry<String, String> entry : message.extra.entrySet()) {
                    extras.putString(entry.getKey(), entry.getValue());
                }
            }
            ZoroPush.sendMessageWithData(body, extras, ZoroPush.MSG_PUSH_MESSAGE);
            // Custom messages only go to ZoroPush; every other display type also becomes a
            // notification.
            if (!UMessage.DISPLAY_TYPE_CUSTOM.equals(message.display_type)) {
                notify(context, message, extras.getString("ext"));
            }
        } catch (Exception e) {
            Logger.error(TAG, "push message: " + e.getMessage());
        }
    }

    private void notify(Context context, UMessage message, String uri) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist from Android O on. Creating the channel with the same id on every message
        // is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.push_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The current time in milliseconds, cut to int, serves as both the notification id and the
        // request code. Two messages a millisecond or more apart therefore get separate
        // notifications and PendingIntents instead of replacing each other.
        int id = (int) System.currentTimeMillis();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_notification_logo)
                .setContentTitle(message.title)
                .setContentText(message.text)
                .setAutoCancel(true);
        // Without an ext uri, the notification has no content intent and opens nothing when
        // tapped.
        if (!TextUtils.isEmpty(uri)) {
            // The activity is named by a class-name string. NEW_TASK is needed because the intent
            // is started from outside an activity.
            Intent open = new Intent()
                    .setClassName(context, "com.zalnera.social.ui.NotifyRouterActivity")
                    .putExtra("uri", uri)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            builder.setContentIntent(PendingIntent.getActivity(context, id, open,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(id, builder.build());
    }
}
