/*
 * Runs the new-user guide from a signed-in start against TestServer. Once the categories load, the
 * next button stays invisible until a category is picked. The pick is stored on the server and the
 * recommended circles load. The toolbar action then opens the main tabs and finishes the guide.
 */
package com.zalnera.social.ui.guide;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zalnera.android.basic.widget.WitsToolBar;
import com.zalnera.social.R;
import com.zalnera.social.StartApp;
import com.zalnera.social.TestServer;
import com.zalnera.social.ui.MainTabActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import static com.zalnera.social.TestServer.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The new user's guide (after signing up): the picked categories are kept on the server, the
 * recommended circles are shown, and the guide ends on the home screen.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class NewUserGuideTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void picksCategoriesShowsCirclesAndGoesHome() throws Exception {
        // The value server.signIn() returns also serves as the Context for building the intent.
        Activity guide = StartApp.start(new Intent(server.signIn(), NewUserGuideActivity.class));
        View root = guide.getWindow().getDecorView();
        TestServer.waitFor(root, () -> find(root, "投资") != null);
        View next = root.findViewById(R.id.btn_next_step);
        assertEquals(View.INVISIBLE, next.getVisibility());
        View category = find(root, "投资");
        while (!(category.getParent() instanceof android.support.v7.widget.RecyclerView)) category = (View) category.getParent();
        category.performClick();
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();

        TestServer.waitFor(root, () -> find(root, "Market listeners") != null);
        // Whitespace is stripped so that the check does not depend on how the stored JSON is
        // formatted.
        String favorites = server.collection("favorite_categories").replaceAll("\\s", "");
        assertTrue(favorites, favorites.contains("\"categories\":[\"invest\"]"));
        TestServer.waitFor(() -> ((WitsToolBar) root.findViewById(R.id.toolbar)).getActionItem(0) != null);
        StartApp.idle(600);
        ((WitsToolBar) root.findViewById(R.id.toolbar)).getActionItem(0).performClick();
        // The main tabs must be started and the guide must be finishing, so the guide does not
        // stay on the back stack.
        assertEquals(MainTabActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue("the guide is left behind", guide.isFinishing());
    }
}
