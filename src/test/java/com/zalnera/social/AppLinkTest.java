/*
 * Checks two ways an outside link reaches a screen of the app. A VIEW intent goes through
 * StartApp.openLink and must land on TrailCourseActivity, carrying the link's id, and then show
 * data from the server. A push message handed to WitsPushService must post one notification whose
 * tap starts NotifyRouterActivity, which in turn starts the pushed uri's screen. Each test starts
 * its own ApiServer on a fresh copy of the example data and calls StartApp.pointAppAt before
 * anything touches the Application, which the class loads lazily. The finally blocks stop the
 * server even when an assertion fails.
 */
package com.zalnera.social;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zalnera.social.push.WitsPushService;
import com.zalnera.social.ui.NotifyRouterActivity;
import com.zalnera.social.ui.courseDetails.TrailCourseActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.util.List;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Links from outside: a VIEW intent goes through AppLinkActivity and the router to the routed
 * screen, which loads its list from the server stand-in (the example data of stubs/server/data);
 * a tapped push message opens its uri through NotifyRouterActivity and the router. The app
 * (WitsApp, which inits the router and push) is pointed at the server through its option file.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppLinkTest {

    /**
     * JUnit creates this folder before each test and deletes it after, so each test's server
     * writes only into its own copy of the data.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aDeepLinkOpensTheRoutedScreenWithTheServersData() throws Exception {
        // Port 0 lets the server pick a free port; getBaseUrl below carries the port it chose.
        ApiServer server = ApiServer.start(StartApp.copy(new File("stubs/server/data"), tmp.newFolder("data")), 0);
        try {
            // Must come before the first getApplication or openLink, because WitsApp reads the
            // option file when it is created.
            StartApp.pointAppAt(server.getBaseUrl());

            Activity screen = StartApp.openLink("wits://localhost/course/trail/1");
            assertEquals(TrailCourseActivity.class, screen.getClass());
            // The last path segment of the link, "1", reaches the routed screen as its "nid"
            // extra.
            assertEquals("1", screen.getIntent().getStringExtra("nid"));
            View root = screen.getWindow().getDecorView();
            // waitFor keeps idling the main looper for up to 5000 ms so the list request can
            // answer; find matches only TextViews that are shown.
            assertTrue(StartApp.waitFor(() -> TestServer.find(root, "What a balance sheet says") != null, 5000));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aTappedPushMessageOpensItsUri() throws Exception {
        ApiServer server = ApiServer.start(StartApp.copy(new File("stubs/server/data"), tmp.newFolder("data")), 0);
        try {
            StartApp.pointAppAt(server.getBaseUrl());
            Application app = RuntimeEnvironment.getApplication();
            // A screen of the app is open, so the tapped uri is routed at once (not via the launcher).
            StartApp.openLink("wits://localhost/course/trail/1");

            // The push body the service parses: the title inside "body" must become the
            // notification's content title, and extra.ext holds the uri whose "2" must end up as
            // the routed nid.
            String body = "{\"msg_id\":\"m1\",\"display_type\":\"notification\",\"body\":{\"title\":\"New lesson\",\"text\":\"Cash flow\"},"
                    + "\"extra\":{\"ext\":\"wits://localhost/course/trail/2\"}}";
            // setupService builds and creates the service, and onMessage is then called directly,
            // as a delivered message would be.
            Robolectric.setupService(WitsPushService.class).onMessage(app, new Intent().putExtra("body", body));
            NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            List<Notification> shown = shadowOf(manager).getAllNotifications();
            assertEquals(1, shown.size());
            assertEquals("New lesson", shadowOf(shown.get(0)).getContentTitle().toString());

            // getSavedIntent yields the intent wrapped by the notification's PendingIntent, so
            // starting it runs what a tap would run.
            Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
            Activity screen = StartApp.start(tap);
            assertEquals(NotifyRouterActivity.class, screen.getClass());
            // NotifyRouterActivity only hands the uri on: the routed screen is queued as a started
            // activity, not started here, so it is checked by its intent's class name and extras.
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(TrailCourseActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("2", next.getStringExtra("nid"));
        } finally {
            server.stop();
        }
    }
}
