package com.qualeno.robin;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.zalnera.social.ui.courseDetails.TrailCourseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AbstractUri;
import unnamed.RouteRequest;
import unnamed.UriHandler;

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
        Router.init(app);
        List<String> handled = new ArrayList<>();
        Router.addUriHandler(new WebHandler(handled));
        Router.setSettings(new RouterSettings.Settings() {
            public List<String> getSchemes() { return Arrays.asList("http", "https", "wits"); }
            public List<String> getTrustedHosts() { return Arrays.asList("service.example", "localhost"); }
        });

        assertTrue(Router.open(app, "wits://localhost/course/trail/12?from=push"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(TrailCourseActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("12", intent.getStringExtra("nid"));
        assertEquals("push", intent.getStringExtra("from"));
        assertTrue(Router.build("/course/trail/7").withParam("title", "T").navigate());
        intent = shadowOf(app).getNextStartedActivity();
        assertEquals("7", intent.getStringExtra("nid"));
        assertEquals("T", intent.getStringExtra("title"));

        assertTrue(Router.open(app, "https://m.service.example/page"));
        assertFalse(Router.open(app, "https://evil.example/page"));
        assertEquals(Arrays.asList("https://m.service.example/page"), handled);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Records the http(s) links it is handed, as a web view handler would open them. */
    static class WebHandler implements UriHandler {
        final List<String> handled;

        WebHandler(List<String> handled) { this.handled = handled; }

        public boolean canHandle(RouteRequest request) { return handle(null, request.getUrl()); }

        public boolean handle(Context context, String url) {
            if (!url.startsWith("http")) return false;
            handled.add(url);
            return true;
        }

        public AbstractUri createUri(String url) { return new AbstractUri(this, url) { }; }

        public boolean matchesUri(RouteRequest request) { return request instanceof AbstractUri; }

        public Class<? extends RouteRequest> uriType() { return AbstractUri.class; }
    }
}
