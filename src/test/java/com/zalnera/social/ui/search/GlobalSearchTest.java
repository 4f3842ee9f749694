/*
 * Robolectric test of the global search against TestServer. It waits for the hot word, then runs a
 * search through the editor's search action. It finishes the screen and idles so the history gets
 * written, then reopens the route and expects the query in the history next to the hot words.
 */
package com.zalnera.social.ui.search;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.zalnera.social.R;
import com.zalnera.social.StartApp;
import com.zalnera.social.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import static com.zalnera.social.TestServer.find;

/**
 * The global search (the home tab's search box opens its route): the server's hot words and the
 * history, each laid out in a flex box; a search made is kept (written when the screen goes) and
 * shown in the history of the next search.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class GlobalSearchTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void aSearchIsKeptInTheHistoryOfTheNextOne() throws Exception {
        Activity search = StartApp.openLink("wits://localhost/search/index");
        View root = search.getWindow().getDecorView();
        TestServer.waitFor(root, () -> find(root, "annual report") != null);
        EditText query = search.findViewById(R.id.edt_query);
        query.setText("dividends");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        search.finish();
        StartApp.idle(500);

        Activity again = StartApp.openLink("wits://localhost/search/index");
        View root2 = again.getWindow().getDecorView();
        // The query is looked up only inside flexBox, so it must appear as a history entry and not
        // merely somewhere on the screen.
        TestServer.waitFor(root2, () -> find(root2.findViewById(R.id.flexBox), "dividends") != null && find(root2, "annual report") != null);
    }
}
