/*
 * Builds and posts a single ongoing notification for audio playback. It shows the stored title, a
 * play/pause button and a close button, and each sends a broadcast with one shared action and an
 * IntentAction extra of PlayOrPause or Close. showNotificationWithTitle stores the title and shows
 * the playing state. showNotification reuses the stored title with whatever state it is given,
 * which AudioBroadcastReceiver supplies when it toggles. Every post uses the same id, so each new
 * call replaces the current notification, and cancelNotification removes it.
 */
package com.zalnera.social.ui.curriculum.widget;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.zalnera.social.R;

import unnamed.AppContextHolder;

public class AudioNotification {
    /**
     * Shared by every PendingIntent built here; the receiver must be registered for this exact
     * string to get the button and dismiss broadcasts.
     */
    private static final String BROADCAST_ACTION = "com.zalnera.socail.AudioBroadcast";
    /**
     * One id for every post, so showing again replaces the notification and cancelNotification
     * finds it.
     */
    private static final int NOTIFICATION_ID = 10088;
    private static final int REQUEST_CODE = 123456;
    private static final int DELETE_REQUEST_CODE = REQUEST_CODE + 1;
    private static final String CHANNEL_ID = "audio_notification";
    private static final String CHANNEL_NAME_KEY = "AUDIO_NOTIFICATION_NAME";
    /**
     * Shared by both show methods; it stays null until showNotificationWithTitle receives a
     * non-empty title.
     */
    private static String currentTitle;

    /**
     * Rebuilds the whole notification with the stored title; true shows the stop drawable on the
     * play button and false shows the play drawable.
     */
    public static void showNotification(boolean isPlaying) {
        Context context = AppContextHolder.getContext();
        RemoteViews remoteViews = buildRemoteViews(context, currentTitle, isPlaying);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, AudioNotification.CHANNEL_ID);
        builder.setContent(remoteViews).setCustomBigContentView(remoteViews).setSmallIcon(R.mipmap.ic_notification_logo);
        builder.setAutoCancel(false).setColor(ContextCompat.getColor(context, R.color.color_333333));
        Intent intent = new Intent(BROADCAST_ACTION);
        intent.putExtra("IntentAction", "Close");
        // The fixed delete request code keeps this PendingIntent apart from the play and close
        // intents. Dismissing the notification sends "Close", which stops playback.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, DELETE_REQUEST_CODE, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setDeleteIntent(pendingIntent);
        Notification notification = builder.build();
        // Set on the built notification so it is posted as ongoing; together with
        // setAutoCancel(false), tapping its body does not remove it.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Runs before every notify, because from Android 8 a notification on a missing channel is
        // not shown; creating a channel that already exists with the same id is allowed.
        createChannel(notificationManager);
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    public static void showNotificationWithTitle(String title) {
        // An empty or null title keeps the previous one, e.g. after "A", a call with "" still
        // shows "A".
        AudioNotification.currentTitle = TextUtils.isEmpty(title) ? AudioNotification.currentTitle : title;
        Context context = AppContextHolder.getContext();
        RemoteViews remoteViews = buildRemoteViews(context, AudioNotification.currentTitle, true);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, AudioNotification.CHANNEL_ID);
        builder.setContent(remoteViews).setCustomBigContentView(remoteViews).setSmallIcon(R.mipmap.ic_notification_logo);
        builder.setAutoCancel(false).setColor(ContextCompat.getColor(context, R.color.color_333333));
        Intent intent = new Intent(BROADCAST_ACTION);
        intent.putExtra("IntentAction", "Close");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, DELETE_REQUEST_CODE, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setDeleteIntent(pendingIntent);
        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        createChannel(notificationManager);
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    /**
     * Below API 26 there are no channels, so nothing is done. The channel is created with low
     * importance, and the key string itself is used as its visible name.
     */
    private static void createChannel(NotificationManager notificationManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME_KEY, NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
        }
    }

    public static void cancelNotification() {
        Context context = AppContextHolder.getContext();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(NOTIFICATION_ID);
    }

    /**
     * Inflates the custom layout and binds its close and play buttons; the same views serve as
     * both the normal and the big content view.
     */
    private static RemoteViews buildRemoteViews(Context context, String text, boolean isPlaying) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.paid_remote_views_audio);
        remoteViews.setViewPadding(R.id.parentLayout, 0, 0, 0, 0);
        remoteViews.setTextViewText(R.id.textView2, text);
        Intent intent = new Intent(BROADCAST_ACTION);
        intent.putExtra("IntentAction", "Close");
        // The close button and the delete intent carry the same extra but use different request
        // codes, so FLAG_CANCEL_CURRENT on one does not cancel the other.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, REQUEST_CODE, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.close, pendingIntent);
        Intent playIntent = new Intent(BROADCAST_ACTION);
        playIntent.putExtra("IntentAction", "PlayOrPause");
        // Using uptime in milliseconds as the request code gives each build its own play
        // PendingIntent; FLAG_UPDATE_CURRENT matters only when two builds land in the same
        // millisecond.
        PendingIntent playPendingIntent = PendingIntent.getBroadcast(context, (int) SystemClock.uptimeMillis(), playIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.play, playPendingIntent);
        remoteViews.setImageViewResource(R.id.wallLogo, R.mipmap.ic_notification_logo);
        if (isPlaying) {
            remoteViews.setImageViewResource(R.id.play, R.drawable.paid_notify_auidio_stop);
        } else {
            remoteViews.setImageViewResource(R.id.play, R.drawable.paid_notify_auidio_play);
        }
        return remoteViews;
    }
}
