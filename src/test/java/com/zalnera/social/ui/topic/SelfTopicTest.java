/*
 * Opens the user's topic screen while signed in and checks its four tabs in order: each header's
 * title and, after the pager moves there, a topic that tab's page must list. The headers are the
 * children of the tab strip's first child, and each page is the adapter's fragment at the same
 * position. The first two tabs must also not list the posted topic, while the last two both show
 * it.
 */
package com.zalnera.social.ui.topic;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnera.social.R;
import com.zalnera.social.StartApp;
import com.zalnera.social.TestServer;
import com.zalnera.social.ui.topic.mytopic.SelfTopicActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import static com.zalnera.social.TestServer.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * My topics (the user tab's row): each tab lists what its title says, as the list types of the
 * screen ask the server (liked, bought, posted; the fourth type takes the default list, the
 * posted topics).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SelfTopicTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void eachTabListsWhatItsTitleSays() throws Exception {
        // server.signIn returns the context the intent is built with, so signing in happens before
        // the screen starts.
        Activity screen = StartApp.start(new Intent(server.signIn(), SelfTopicActivity.class));
        View root = screen.getWindow().getDecorView();
        ViewPager pager = screen.findViewById(R.id.viewpager);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.tab)).getChildAt(0);
        String[][] expected = {{"我点赞的", "Start with a company you know."}, {"我购买的", "How banks hide their bad loans."},
                {"我发表的", "Read the cash flow statement"}, {"我发表的", "Read the cash flow statement"}};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i][0], ((TextView) tabs.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
            pager.setCurrentItem(i);
            View page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(i).getView();
            String shown = expected[i][1];
            TestServer.waitFor(root, () -> find(page, shown) != null);
            // Only tabs 0 and 1 are checked for absence, because tabs 2 and 3 are expected to list
            // that topic.
            if (i < 2) assertNull(find(page, "Read the cash flow statement"));
        }
    }
}
