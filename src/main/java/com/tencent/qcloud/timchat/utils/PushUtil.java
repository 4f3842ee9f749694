/*
 * An observer of MessageEvent that turns each incoming message into a system notification while no
 * activity of the app is started. The singleton subscribes in its constructor, so getInstance must
 * be called once before notifications begin, and it never unsubscribes. A message must be from
 * someone else, Foreground must be initialised and report the background, and MessageFactory must
 * know its kind. Its summary becomes the text, and a tap opens the chat route of its conversation.
 */
package com.tencent.qcloud.timchat.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.tencent.imsdk.TIMMessage;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.tencent.qcloud.timchat.ChatAppDelegate;
import com.tencent.qcloud.timchat.R;
import com.tencent.qcloud.timchat.hub.ProfileHub;
import com.tencent.qcloud.timchat.model.Message;
import com.tencent.qcloud.timchat.model.MessageFactory;

import java.util.Observable;
import java.util.Observer;

/**
 * Shows a notification for each message from someone else that arrives while the app is in the
 * background; tapping it opens that conversation.
 */
public class PushUtil implements Observer {

    private static final String CHANNEL_ID = "chat";
    /**
     * Every chat notification uses this one id, so a new message replaces the previous
     * notification instead of stacking.
     */
    private static final int NOTIFY_ID = 0x1c4a7;

    private static PushUtil instance;

    private PushUtil() {
        MessageEvent.getInstance().addObserver(this);
    }

    /**
     * synchronized so two threads cannot each build an instance and subscribe twice.
     */
    public static synchronized PushUtil getInstance() {
        if (instance == null) {
            instance = new PushUtil();
        }
        return instance;
    }

    @Override
    public void update(Observable observable, Object data) {
        if (!(data instanceof TIMMessage)) {
            return;
        }
        TIMMessage msg = (TIMMessage) data;
        Foreground foreground = Foreground.get();
        // When Foreground was never initialised nothing is shown, since foreground state cannot be
        // told.
        if (msg.isSelf() || foreground == null || foreground.isForeground()) {
            return;
        }
        Message message = MessageFactory.getMessage(msg);
        if (message == null) {
            return;
        }
        // The title is the sender's name from ProfileHub, and the link uses the conversation's
        // peer.
        notify(msg.getConversation().getPeer(), ProfileHub.name(msg.getSender()), message.getSummary());
    }

    private void notify(String peer, String title, String text) {
        Context context = ChatAppDelegate.getContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O; creating the channel on every message leaves an
        // existing channel with that id in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.chat_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // An ACTION_VIEW of the same chat route ChatActivity declares, limited to this app's
        // package.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("wits://localhost/chat/" + peer))
                .setPackage(context.getPackageName());
        // PendingIntents differ by the data URI, so each peer gets its own; for the same peer
        // FLAG_UPDATE_CURRENT reuses it, and FLAG_IMMUTABLE keeps the intent from being changed by
        // whoever fires it.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_chat_notify)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        manager.notify(NOTIFY_ID, builder.build());
    }
}
