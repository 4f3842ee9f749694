/*
 * Checks the hot circle screens against the example data: the tabbed screen reached from the
 * circle tab, and the discover list opened by its link. The tabs are ViewPager pages. Switching
 * pages with setCurrentItem and then waiting for a circle name confirms that the page loaded its
 * category.
 */
package com.zalnera.social.ui.circle;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.zalnera.social.R;
import com.zalnera.social.StartApp;
import com.zalnera.social.TestServer;
import com.zalnera.social.ui.circle.mycircle.HotCircleActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import static com.zalnera.social.TestServer.find;
import static com.zalnera.social.ui.circle.CircleUi.next;
import static com.zalnera.social.ui.circle.CircleUi.tap;
import static com.zalnera.social.ui.circle.CircleUi.waitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The hot circles, opened from the circle tab's hot circles: one tab per square title from the server,
 * each listing the circles of its category (a tapped one opens its page); and the discover list of one
 * category's hot circles.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class HotCircleTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void tabsPerCategoryListTheirCircles() throws Exception {
        // The hot circles entry on the circle tab asks for the hot circles screen, which next()
        // starts.
        CircleTabTest.circleTab().findViewById(R.id.tv_hot_circles).performClick();
        Activity hot = next();
        assertEquals(HotCircleActivity.class, hot.getClass());
        ViewPager pager = hot.findViewById(R.id.viewPager);
        waitShown(hot, "读书");
        // The count is taken after 读书 is shown, so the server's titles are already in the adapter.
        // The example data gives three.
        assertEquals(3, pager.getAdapter().getCount());

        pager.setCurrentItem(2);
        tap(waitShown(hot, "每周一书"));
        // Page 2 lists 每周一书, and tapping it must pass circle id 21 as extra_circle_id. The default
        // of 0 makes a missing extra fail.
        assertEquals(21, next().getIntent().getIntExtra("extra_circle_id", 0));
        pager.setCurrentItem(1);
        waitShown(hot, "指数基金圈");
    }

    @Test
    public void theDiscoverListShowsOneCategorysHotCircles() throws Exception {
        Activity list = StartApp.openLink("wits://localhost/discover/hot/reading/读书");
        waitShown(list, "热门读书圈子");
        waitShown(list, "每周一书");
        // The list holds only the chosen category, so a circle of another category must be absent.
        assertNull(find(list.getWindow().getDecorView(), "指数基金圈"));
    }
}
