/*
 * Opens the course screens under Robolectric against the TestServer rule's example data. Each test
 * reaches its screen either by launching home and switching tabs or by routing a link through
 * StartApp.openLink, then waits for known titles and taps them. Lesson taps are checked through
 * the application's next started intent, whose course_id and content_id extras startedLesson joins
 * as "course/content". Two tests go past a first load. The course tab's fragment is detached,
 * attached and refreshed. The recently seen list is grown past one page before a pull to refresh,
 * which must reload from page one.
 */
package com.zalnera.social.ui.courseDetails;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.zalnera.social.R;
import com.zalnera.social.StartApp;
import com.zalnera.social.TestServer;
import com.zalnera.social.ui.curriculum.CurriculumDetailActivity;
import com.zalnera.social.ui.search.activity.TrailSearchActivity;
import com.zalnera.social.ui.user.RecentlySawActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.lang.reflect.Field;

import static com.zalnera.social.TestServer.find;
import static com.zalnera.social.TestServer.tap;
import static com.zalnera.social.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The course tab and the course screens reached from it or by their routes, on the example data:
 * the tab's cards, a course's detail and catalogue, all courses, bought courses, a course's trial
 * lessons, the trial search and the recently seen lessons. A tapped lesson opens its lesson screen.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CourseScreensTest {

    /**
     * JUnit makes a new test instance per test, so each test gets its own TestServer rule.
     */
    @Rule
    public TestServer server = new TestServer();

    /** The lesson screen the app started last, by its route's course and content. */
    private static String startedLesson() {
        // getNextStartedActivity removes the intent it returns, so each call consumes one start;
        // null means the tap started nothing.
        Intent next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no lesson opened", next);
        assertEquals(CurriculumDetailActivity.class.getName(), next.getComponent().getClassName());
        // For example, a row with course 1 and content 11 yields "1/11".
        return next.getStringExtra("course_id") + "/" + next.getStringExtra("content_id");
    }

    private static View screen(String uri, String shown) throws Exception {
        // The link is routed as an incoming link would be; the screen's data loads asynchronously,
        // so this blocks until the given text is shown.
        View root = StartApp.openLink(uri).getWindow().getDecorView();
        waitFor(root, () -> find(root, shown) != null);
        return root;
    }

    @Test
    public void courseTabShowsTheCourseListsAndItsFreeLessonsOpen() throws Exception {
        Activity home = StartApp.launch(true);
        ViewGroup tabs = home.findViewById(R.id.wits_bottom_tab);
        // Child 1 of the bottom bar is the course tab; clicking the child view switches tabs as a
        // tap does.
        tabs.getChildAt(1).performClick();
        View root = home.getWindow().getDecorView();
        // All four texts are awaited because the tab's lists fill from separate loads.
        waitFor(root, () -> find(root, "Reading annual reports") != null && find(root, "Listening to markets") != null
                && find(root, "What a balance sheet says") != null && find(root, "19.90/年") != null);
        assertNotNull(find(root, "19.90/年"));
        // signed out: no bought courses
        assertEquals(View.GONE, home.findViewById(R.id.course_page_my_cv).getVisibility());

        tap(root, "What a balance sheet says");
        assertEquals("1/11", startedLesson());

        // the tab's view made again, as a detached and attached fragment's is, then refreshed
        FragmentManager fragments = ((FragmentActivity) home).getSupportFragmentManager();
        CoursePageFragment page = null;
        for (Fragment fragment : fragments.getFragments()) {
            if (fragment instanceof CoursePageFragment) page = (CoursePageFragment) fragment;
        }
        // commitNow runs each transaction at once, so the fragment's view is destroyed and rebuilt
        // before onRefresh; the check then reads the rebuilt view, which must still hide the
        // bought-courses card when signed out.
        fragments.beginTransaction().detach(page).commitNow();
        fragments.beginTransaction().attach(page).commitNow();
        page.onRefresh();
        assertEquals(View.GONE, page.getView().findViewById(R.id.course_page_my_cv).getVisibility());
    }

    @Test
    public void aCourseShowsItsDetailAndItsCatalogueRowsOpenTheLessons() throws Exception {
        View root = screen("wits://localhost/courses/1", "Ten lessons on annual reports");
        assertNotNull(find(root, "作者：Wen Hao"));
        assertNotNull(find(root, "加入学习"));

        ((ViewPager) root.findViewById(R.id.viewpager)).setCurrentItem(1);
        waitFor(root, () -> find(root, "Cash flow before profit") != null);
        tap(root, "Cash flow before profit");
        assertEquals("1/12", startedLesson());
    }

    @Test
    public void allCoursesListsTheMasterAndPracticalCourses() throws Exception {
        View root = screen("wits://localhost/all_course", "Reading annual reports");
        assertNotNull(find(root, "Listening to markets"));
        tap(root, "Reading annual reports");
        // A course row opens the course detail wrapper rather than a lesson, so the started
        // component is checked directly.
        Intent next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WrapCourseDetailsActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void boughtCoursesListTheUsersCourses() throws Exception {
        // Signing in first lets the bought list return the user's courses; the tapped course's id
        // reaches the next screen as the nid extra.
        server.signIn();
        View root = screen("wits://localhost/mybought/course/0", "Listening to markets");
        assertNotNull(find(root, "Yours for good"));
        tap(root, "Listening to markets");
        assertEquals("2", shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("nid"));
    }

    @Test
    public void aTrialLessonOpens() throws Exception {
        View root = screen("wits://localhost/course/trail/1", "Cash flow before profit");
        tap(root, "Cash flow before profit");
        assertEquals("1/12", startedLesson());
    }

    @Test
    public void theTrialSearchListsTheMatchingCoursesWithTheirLessons() throws Exception {
        Activity search = StartApp.openLink("wits://localhost/one_search/trail");
        assertEquals(TrailSearchActivity.class, search.getClass());
        View root = search.getWindow().getDecorView();
        ((EditText) search.findViewById(R.id.edt_query)).setText("annual");
        waitFor(root, () -> find(root, "Reading annual reports") != null && find(root, "What a balance sheet says") != null);
        ((EditText) search.findViewById(R.id.edt_query)).setText("nothing like it");
        waitFor(root, () -> find(root, "Reading annual reports") == null);
    }

    @Test
    public void recentlySeenLessonsOpen() throws Exception {
        View root = screen("wits://localhost/my/recent_contents", "Order books");
        assertNotNull(find(root, "40%"));
        tap(root, "Order books");
        assertEquals("2/21", startedLesson());
    }

    @Test
    public void refreshingRecentlySeenLessonsAfterTheFirstPageStartsOverFromTheFirstPage() throws Exception {
        // The first lesson plus fifteen renamed copies gives 16 entries, more than the 15 that one
        // page holds, so a next page is known after the first load.
        JSONArray lessons = JSON.parseArray(server.collection("recent_contents"));
        for (int i = 1; i <= 15; i++) {
            lessons.add(JSON.parseObject(lessons.getJSONObject(0).toJSONString().replace("Order books", "Lesson " + i)));
        }
        server.putCollection("recent_contents", lessons.toJSONString());
        RecentlySawActivity recent = (RecentlySawActivity) StartApp.openLink("wits://localhost/my/recent_contents");
        View root = recent.getWindow().getDecorView();
        waitFor(root, () -> find(root, "Order books") != null);

        // pull to refresh while a next page is known: the refresh layout calls its listener
        SwipeRefreshLayout layout = recent.findViewById(R.id.refreshLayout);
        // The listener field is private, so it is read by reflection and called as a pull gesture
        // would; setRefreshing(true) first puts the layout in the state a pull leaves it in.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        waitFor(() -> !layout.isRefreshing());
        // 15 items with the original first title show the list was reloaded from page one rather
        // than continued from the known next page.
        assertEquals(15, recent.getDa().getCount());
        assertNotNull(find(root, "Order books"));
    }
}
