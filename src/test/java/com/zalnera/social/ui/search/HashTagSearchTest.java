package com.zalnera.social.ui.search;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalnera.social.TestServer;
import com.zalnera.social.R;
import com.zalnera.social.ui.search.hashtag.SearchHashTagActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Picking a hashtag: the typed text finds the matching tags on the server, led by the typed tag as
 * a new one; the picked tag is the screen's result.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class HashTagSearchTest {

    @Rule
    public TestServer server = new TestServer();

    /** The texts of the visible rows of the shown tag list. */
    private static List<String> rows(SearchHashTagActivity activity) {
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
        TestServer.waitFor(root, () -> rows(activity).size() == 3);
        assertEquals("[#读#, #读书#, #读书笔记#]", rows(activity).toString());

        RecyclerView list = activity.getSearchTagResultFragemnt().getView().findViewById(R.id.recyclerview);
        list.getChildAt(1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("读书", shadowOf(activity).getResultIntent().getStringExtra("data"));
    }
}
