package com.qualeno.robin;

import android.app.Application;
import android.content.Intent;

import com.zalnera.social.app.UriRouter;
import com.zalnera.social.ui.courseDetails.TrailCourseActivity;
import com.zalnera.social.ui.topic.detail.ThirdUriActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouterTest {

    @Test
    public void opensRoutesAndHandsTrustedLinksToTheHandlers() {
        Application app = RuntimeEnvironment.getApplication();
        UriRouter.registerRouter(app);

        assertTrue(Router.open(app, "wits://localhost/course/trail/12?from=push"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(TrailCourseActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("12", intent.getStringExtra("nid"));
        assertEquals("push", intent.getStringExtra("from"));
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
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
