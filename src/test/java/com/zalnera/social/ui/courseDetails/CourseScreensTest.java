package com.zalnera.social.ui.courseDetails;

import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnera.android.account.AccountHelper;
import com.zalnera.android.account.SignInState;
import com.zalnera.social.R;
import com.zalnera.social.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;

import static com.zalnera.social.TestServer.waitFor;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

/**
 * The course tab against the server stand-in (a copy of src/test/resources/course/data).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CourseScreensTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start(tmp, "course");
        // signed out (the app's sign-in state is set by the application, which these tests don't start)
        AccountHelper.setChecker(new SignInState() {
            public boolean isAccountReady(android.content.Context context) { return false; }
            public boolean isAccountReady(android.content.Context context, String accountType) { return false; }
            public boolean hasBoundMobile() { return false; }
            public boolean isSignedIn() { return false; }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The titles of a course card's rows. */
    private static List<String> titles(View card) {
        ViewGroup rows = card.findViewById(R.id.course_page_master_llayout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            titles.add(((TextView) rows.getChildAt(i).findViewById(R.id.item_title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void courseTabShowsTheCourseListsAndTheRecommendedCourse() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CoursePageFragment fragment = new CoursePageFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        waitFor(() -> titles(fragment.masterCard).size() == 1 && titles(fragment.practicalCard).size() == 1);
        assertEquals(asList("Reading annual reports"), titles(fragment.masterCard));
        assertEquals(asList("Listening to markets"), titles(fragment.practicalCard));
        TextView recommended = fragment.recommendedCard.findViewById(R.id.course_page_recommend_title);
        waitFor(() -> "Listening to markets".contentEquals(recommended.getText()));
        // not signed in: no bought courses
        assertEquals(View.GONE, fragment.myCourseCard.getVisibility());
    }
}
