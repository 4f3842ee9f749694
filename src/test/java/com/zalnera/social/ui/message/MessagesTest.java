/*
 * Covers messages against the TestServer rule; the Before method signs in and keeps the
 * application. The messages test clicks each entry in turn and starts the list the click records.
 * The badge test starts the home screen and polls the user tab's badge. The push test hands a body
 * to WitsPushService, takes the posted notification's intent and replays it through
 * NotifyRouterActivity twice: first with ActivityStack emptied, then with the home screen open.
 */
package com.zalnera.social.ui.message;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnera.android.basic.widget.WitsBadgeView;
import com.zalnera.social.R;
import com.zalnera.social.StartApp;
import com.zalnera.social.TestServer;
import com.zalnera.social.push.WitsPushService;
import com.zalnera.social.ui.NotifyRouterActivity;
import com.zalnera.social.ui.topic.detail.TopicDetailActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import unnamed.ActivityStack;

import static com.zalnera.social.TestServer.find;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Messages: my messages (the user tab's route) tells what is new and opens each kind of message
 * from the server; polling shows the new-message badge on the user tab of the home screen; a tapped
 * push notification opens its link through NotifyRouterActivity (the app's start first when no
 * screen of it is open).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MessagesTest {

    @Rule
    public TestServer server = new TestServer();

    /**
     * The signed-in application: the push service's context and the source of the notification
     * manager.
     */
    private Application app;

    @Before
    public void signIn() throws Exception {
        app = server.signIn();
    }

    /**
     * The view under root with this id must be a TextView, or the cast fails.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void myMessagesOpensEachKindOfMessage() throws Exception {
        Activity messages = StartApp.openLink("wits://localhost/mine/message");
        View root = messages.getWindow().getDecorView();
        // Waits for the interaction summary, which depends on the server's answer, before the
        // notice summary is read.
        TestServer.waitFor(root, () -> text(root, R.id.tv_interaction_new).equals("您有新的动态"));
        assertEquals("没有新的消息", text(root, R.id.tv_notice_new));

        // Parallel arrays: entry i must open a list that shows shown[i].
        int[] entries = {R.id.header_new_interaction, R.id.header_new_notice, R.id.header_new_applicant};
        String[] shown = {"liked your topic", "Your application to Reading club was approved", "asks to join Value investors"};
        for (int i = 0; i < entries.length; i++) {
            // Every round clicks on the same messages screen, after letting the looper run 600 ms.
            StartApp.idle(600);
            root.findViewById(entries[i]).performClick();
            // Each round takes the start its click recorded, so no intent is left queued for the
            // next round.
            Activity list = StartApp.start(shadowOf(messages).getNextStartedActivity());
            View page = list.getWindow().getDecorView();
            String message = shown[i];
            TestServer.waitFor(page, () -> find(page, message) != null);
        }
    }

    @Test
    public void pollingShowsTheNewMessageBadge() throws Exception {
        Activity home = StartApp.launch(true);
        ViewGroup tabs = home.findViewById(R.id.wits_bottom_tab);
        // The user tab is the fourth child of the bottom tab bar.
        WitsBadgeView badge = tabs.getChildAt(3).findViewById(R.id.badge_view);
        // Polled because the count arrives only after a poll of the server; "1" is the expected
        // count of new messages.
        TestServer.waitFor(() -> "1".equals(badge.getTipNum()));
    }

    @Test
    public void aTappedPushOpensItsLink() throws Exception {
        // The link sits in extra.ext, which the router is expected to carry into the started
        // screen.
        String body = "{\"msg_id\":\"m1\",\"display_type\":\"notification\",\"body\":{\"title\":\"Lin Qiao\",\"text\":\"A new topic\"},"
                + "\"extra\":{\"ext\":\"wits://localhost/topics/102\"}}";
        // The service is called directly with the application as its context.
        new WitsPushService().onMessage(app, new Intent().putExtra("body", body));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        // The saved intent of the notification's pending intent is what a tap sends.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(NotifyRouterActivity.class.getName(), tap.getComponent().getClassName());

        // no screen of the app open (those of earlier tests are gone with them): the app starts with the link
        for (Activity gone; (gone = ActivityStack.getInstance().getTopActivity()) != null; ) ActivityStack.getInstance().remove(gone);
        Robolectric.buildActivity(NotifyRouterActivity.class, tap).setup();
        Intent started = shadowOf(app).getNextStartedActivity();
        // With no screen open, the router starts the app's launch activity and passes the link as
        // the uri extra.
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(), started.getComponent());
        assertEquals("wits://localhost/topics/102", started.getStringExtra("uri"));

        // the app open: the link opens at once
        StartApp.launch(true);
        // Now the stack holds the home screen, so the same intent opens TopicDetailActivity
        // directly.
        Activity router = Robolectric.buildActivity(NotifyRouterActivity.class, tap).setup().get();
        assertEquals(TopicDetailActivity.class.getName(), shadowOf(router).getNextStartedActivity().getComponent().getClassName());
    }
}
