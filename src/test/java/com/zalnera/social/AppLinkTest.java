package com.zalnera.social;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualeno.robin.Router;
import com.zalnera.social.ui.courseDetails.TrailCourseActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import apiserver.ApiServer;
import unnamed.ApiClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A link from outside (VIEW intent) goes through AppLinkActivity and the router to the routed
 * screen, which loads its list from the server stand-in (the example data of stubs/server/data).
 * The Application of the manifest (WitsApp, which would init the router) is not in the build yet,
 * so the test inits the router and points ApiClient at the server itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppLinkTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aDeepLinkOpensTheRoutedScreenWithTheServersData() throws Exception {
        ApiServer server = ApiServer.start(StartApp.copy(new File("stubs/server/data"), tmp.newFolder("data")), 0);
        try {
            ApiClient.setBaseUrl(server.getBaseUrl());
            Router.init(RuntimeEnvironment.getApplication());

            Activity screen = StartApp.openLink("wits://localhost/course/trail/1");
            assertEquals(TrailCourseActivity.class, screen.getClass());
            assertEquals("1", screen.getIntent().getStringExtra("nid"));
            View root = screen.getWindow().getDecorView();
            assertTrue(StartApp.waitFor(() -> hasText(root, "What a balance sheet says"), 5000));
        } finally {
            server.stop();
        }
    }

    static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
