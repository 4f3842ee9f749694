/*
 * Opens the home screen, switches to its circle tab, and checks what the tab shows with and
 * without a signed-in user. circleTab() is static and package-visible, and it returns the home
 * activity for the tests to search.
 */
package com.zalnera.social.ui.circle;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.zalnera.social.R;
import com.zalnera.social.StartApp;
import com.zalnera.social.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import static com.zalnera.social.TestServer.find;
import static com.zalnera.social.ui.circle.CircleUi.waitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The home screen's circle tab: the recommended page (study circles, hot circles by category), and
 * a signed-in user's own circles, which the tab opens on.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CircleTabTest {

    @Rule
    public TestServer server = new TestServer();

    static Activity circleTab() {
        // The launch comes first, then the click on the third child of the bottom tab bar, then an
        // idle before any lookup.
        Activity home = StartApp.launch(true);
        ((ViewGroup) home.findViewById(R.id.wits_bottom_tab)).getChildAt(2).performClick();
        StartApp.idle(1000);
        return home;
    }

    @Test
    public void theRecommendedPageShowsStudyAndHotCircles() {
        Activity home = circleTab();
        waitShown(home, "Study circles");
        ViewPager hot = home.findViewById(R.id.hot_circle_pager);
        // Page 1 of the hot-circle pager is titled Reading, and selecting that page shows its
        // circle.
        assertEquals("Reading", hot.getAdapter().getPageTitle(1).toString());
        waitShown(home, "Market listeners");
        hot.setCurrentItem(1);
        waitShown(home, "每周一书");
    }

    @Test
    public void aSignedInUserSeesTheCirclesTheyJoined() throws Exception {
        // Signing in before launch makes the tab open on page 1 of pager_circle, where only the
        // user's joined circles are listed.
        server.signIn();
        Activity home = circleTab();
        waitShown(home, "可转债小组");
        waitShown(home, "价值投资圈");
        assertEquals(1, ((ViewPager) home.findViewById(R.id.pager_circle)).getCurrentItem());
        assertNull(find(home.getWindow().getDecorView(), "指数基金圈"));
    }
}
