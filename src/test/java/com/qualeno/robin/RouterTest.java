/*
 * Robolectric tests of the app's router: a matched route starts its activity with path and query
 * values as extras, unmatched web links go to the in-app web screen, and other schemes are
 * refused. Each check reads the next started activity from the shadow application, and a null
 * there proves nothing was started.
 */
package com.qualeno.robin;

import android.app.Application;
import android.content.Intent;

import com.zalnera.social.R;
import com.zalnera.social.StartApp;
import com.zalnera.social.TestServer;
import com.zalnera.social.ui.courseDetails.TrailCourseActivity;
import com.zalnera.social.ui.setting.WitsSettingActivity;
import com.zalnera.social.ui.topic.detail.ThirdUriActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The router as WitsApp registers it (AppBootstrap -> UriRouter). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RouterTest {

    /**
     * A local test server rule that the second test signs in through before it opens settings.
     */
    @Rule
    public TestServer server = new TestServer();

    @Test
    public void opensRoutesAndHandsWebLinksToTheWebScreen() {
        Application app = RuntimeEnvironment.getApplication();

        // The last path segment becomes the nid extra, and the query value from becomes an extra
        // with the same name.
        assertTrue(Router.open(app, "wits://localhost/course/trail/12?from=push"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(TrailCourseActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("12", intent.getStringExtra("nid"));
        assertEquals("push", intent.getStringExtra("from"));
        // The builder form: a path with no scheme or host still resolves, and withParam values
        // become extras just as query values do.
        assertTrue(Router.build("/course/trail/7").withParam("title", "T").navigate());
        intent = shadowOf(app).getNextStartedActivity();
        assertEquals("7", intent.getStringExtra("nid"));
        assertEquals("T", intent.getStringExtra("title"));

        // a page on a trusted host that no route takes opens in the app's web screen
        assertTrue(Router.open(app, "https://m.service.example/page"));
        intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ThirdUriActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://m.service.example/page", intent.getStringExtra("uri"));
        // another host's link is matched against no route (this one is a route of the book list): a web page
        assertTrue(Router.open(app, "https://app.example/book_list/home"));
        intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ThirdUriActivity.class.getName(), intent.getComponent().getClassName());
        // a scheme the router does not take opens nothing
        assertFalse(Router.open(app, "ftp://localhost/course/trail/12"));
        // Null here shows that the refused link started no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theSettingsRowOfAnotherHostOpensItsWebPage() throws Exception {
        // The session comes from the test server before the settings screen starts.
        server.signIn();
        Application app = RuntimeEnvironment.getApplication();
        StartApp.start(new Intent(app, WitsSettingActivity.class)).findViewById(R.id.circle_encourage_plan).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ThirdUriActivity.class.getName(), intent.getComponent().getClassName());
        // The row's link is on a host that no route claims, so it reaches the web screen with the
        // full link as the uri extra.
        assertEquals("https://activity.social.example/wits-event-recruit", intent.getStringExtra("uri"));
    }
}
