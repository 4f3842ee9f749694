/*
 * Opens a circle page by its link as the signed-in user, taps the toolbar's first action item and
 * takes the screen that tap started as the circle search. For each pager tab in turn, it types
 * that tab's query into the query box, moves the pager to the tab and waits until the tab's
 * fragment view shows the expected text. The query is set before the tab is selected, so each tab
 * searches with its own entry from the table.
 */
package com.zalnera.social.ui.search;

import android.app.Activity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.zalnera.android.basic.widget.WitsToolBar;
import com.zalnera.social.R;
import com.zalnera.social.StartApp;
import com.zalnera.social.TestServer;
import com.zalnera.social.ui.search.searchInCircle.SearchInCircleActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import static com.zalnera.social.TestServer.find;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The circle page's search action opens the search in that circle, whose tabs find its topics,
 * questions, tags and members as the query is typed.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SearchInCircleTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void theCirclesSearchFindsItsTopicsQuestionsTagsAndMembers() throws Exception {
        server.signIn();
        Activity circle = StartApp.openLink("wits://localhost/circles/1");
        WitsToolBar toolbar = circle.findViewById(R.id.toolbar);
        // Action item 0 may not exist yet when the activity starts, so the click waits for it;
        // clicking earlier would throw on null.
        TestServer.waitFor(circle.getWindow().getDecorView(), () -> toolbar.getActionItem(0) != null);
        toolbar.getActionItem(0).performClick();

        Activity search = StartApp.start(shadowOf(circle).getNextStartedActivity());
        assertEquals(SearchInCircleActivity.class, search.getClass());
        View root = search.getWindow().getDecorView();
        ViewPager pager = search.findViewById(R.id.viewpager);
        FragmentStatePagerAdapter tabs = (FragmentStatePagerAdapter) pager.getAdapter();
        // The row index is the pager position, and each row holds the query, then the text that
        // page must show. Rows 0 to 2 query the same word on the topic, question and tag tabs; row
        // 3 queries a name on the members tab.
        String[][] found = {{"annual", "Three numbers to check in any annual report."}, {"annual", "Which annual report should I read first?"},
                {"annual", "#annual report#"}, {"Lin", "Lin Qiao"}};
        for (int tab = 0; tab < found.length; tab++) {
            ((EditText) search.findViewById(R.id.edt_query)).setText(found[tab][0]);
            pager.setCurrentItem(tab);
            View page = tabs.getItem(tab).getView();
            // The page and text are held in effectively final locals so the lambda can capture
            // this iteration's values.
            String text = found[tab][1];
            TestServer.waitFor(root, () -> find(page, text) != null);
        }
    }
}
