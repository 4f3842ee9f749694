/*
 * Robolectric tests of tag picking and tag topic lists against TestServer. The first test types
 * into SearchHashTagActivity and reads row labels through rows until the server's matches arrive.
 * It then clicks one and checks the activity result. The other two sign in and open a screen by
 * its link. They click a tag, either a ClickableSpan in a topic's text or a row in the circle
 * search's third tab, and run the started activity to see which topics it lists.
 */
package com.zalnera.social.ui.search;

import android.app.Activity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalnera.social.StartApp;
import com.zalnera.social.TestServer;
import com.zalnera.social.R;
import com.zalnera.social.ui.search.hashtag.SearchHashTagActivity;
import com.zalnera.social.ui.search.searchInCircle.HashTagRelatedTopicListActivity;
import com.zalnera.social.ui.topic.listdata.LabelTopicListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.List;

import static com.zalnera.social.TestServer.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Picking a hashtag: the typed text finds the matching tags on the server, led by the typed tag as
 * a new one; the picked tag is the screen's result. The topics of a tag: a tag in a topic's text
 * lists the circle's topics with it; a tag found by the circle's search lists its related topics.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class HashTagSearchTest {

    @Rule
    public TestServer server = new TestServer();

    /** The texts of the visible rows of the shown tag list. */
    private static List<String> rows(SearchHashTagActivity activity) {
        // A row shows its tag in tv_label, or in tv_label_create for the typed tag offered as new.
        // Rows with neither are skipped, so the list holds only tag texts in row order.
        List<String> texts = new ArrayList<>();
        RecyclerView list = activity.getSearchTagResultFragemnt().getView().findViewById(R.id.recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView label = row.findViewById(R.id.tv_label);
            if (label == null) label = row.findViewById(R.id.tv_label_create);
            if (label != null) texts.add(label.getText().toString());
        }
        return texts;
    }

    @Test
    public void typedTextFindsTagsAndThePickedOneIsTheResult() throws Exception {
        SearchHashTagActivity activity = Robolectric.buildActivity(SearchHashTagActivity.class).setup().get();
        View root = activity.findViewById(android.R.id.content);
        ((EditText) activity.findViewById(R.id.edt_query)).setText("读");
        // Waits for exactly three rows: the typed tag offered as new first, then the server's two
        // matches, each shown between # signs.
        TestServer.waitFor(root, () -> rows(activity).size() == 3);
        assertEquals("[#读#, #读书#, #读书笔记#]", rows(activity).toString());

        RecyclerView list = activity.getSearchTagResultFragemnt().getView().findViewById(R.id.recyclerview);
        // Clicking row 1 picks the second tag. The result must be RESULT_OK, with the tag in the
        // data extra without its # signs.
        list.getChildAt(1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("读书", shadowOf(activity).getResultIntent().getStringExtra("data"));
    }

    @Test
    public void aTagInATopicListsTheCirclesTopicsWithIt() throws Exception {
        server.signIn();
        Activity topic = StartApp.openLink("wits://localhost/topics/107");
        View root = topic.getWindow().getDecorView();
        TestServer.waitFor(root, () -> find(root, "Three books on banks.") != null);
        // find gives the TextView holding the tag. A span reacts to touches on its text rather
        // than to a view click, so the first ClickableSpan over the text is invoked directly.
        TextView text = (TextView) find(root, "#读书#");
        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);

        Activity list = StartApp.start(shadowOf(topic).getNextStartedActivity());
        assertEquals(LabelTopicListActivity.class, list.getClass());
        View shown = list.getWindow().getDecorView();
        TestServer.waitFor(shown, () -> find(shown, "Three books on banks.") != null);
        // A topic without the tag must not be listed, so the list is filtered by the tag.
        assertNull(find(shown, "Three numbers to check"));
    }

    @Test
    public void aTagFoundInTheCircleListsItsTopics() throws Exception {
        server.signIn();
        Activity search = StartApp.openLink("wits://localhost/search_in_circle?circleId=1");
        ViewPager pager = search.findViewById(R.id.viewpager);
        // The third tab is selected before the query is typed, and its page is read from the
        // adapter's getItem(2).
        pager.setCurrentItem(2);
        ((EditText) search.findViewById(R.id.edt_query)).setText("读");
        View tags = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(2).getView();
        TestServer.waitFor(search.getWindow().getDecorView(), () -> find(tags, "#读书#") != null);
        // The found view is the label. Climbing parents until one sits directly in a RecyclerView
        // gives the row that takes the click.
        View row = find(tags, "#读书#");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();

        Activity related = StartApp.start(shadowOf(search).getNextStartedActivity());
        // The row must open HashTagRelatedTopicListActivity, which then has to list the tagged
        // topic.
        assertEquals(HashTagRelatedTopicListActivity.class, related.getClass());
        View shown = related.getWindow().getDecorView();
        TestServer.waitFor(shown, () -> find(shown, "Three books on banks.") != null);
    }
}
