package com.zalnera.social.ui.circle;

import android.app.Application;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalnera.social.R;
import com.zalnera.social.TestServer;
import com.zalnera.social.ui.circle.mycircle.HotCircleActivity;
import com.zalnera.social.ui.circle.mycircle.HotCircleItemFragment;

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

import static org.junit.Assert.assertEquals;

/**
 * The hot circles: one tab per square title from the server, and each tab lists the circles of its
 * category.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HotCircleTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start(tmp, "circle");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static List<String> titles(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_tile);
            if (title != null) names.add(title.getText().toString());
        }
        return names;
    }

    @Test
    public void tabsPerCategoryListTheirCircles() throws Exception {
        HotCircleActivity activity = Robolectric.buildActivity(HotCircleActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        TestServer.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        assertEquals("投资", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("读书", pager.getAdapter().getPageTitle(1).toString());

        HotCircleItemFragment invest = (HotCircleItemFragment) activity.getTabs().get(0).getSecond();
        TestServer.waitFor(() -> titles(invest.recyclerView).size() == 2);
        assertEquals("[价值投资圈, 指数基金圈]", titles(invest.recyclerView).toString());

        pager.setCurrentItem(1);
        HotCircleItemFragment reading = (HotCircleItemFragment) activity.getTabs().get(1).getSecond();
        TestServer.waitFor(() -> titles(reading.recyclerView).size() == 1);
        assertEquals("[每周一书]", titles(reading.recyclerView).toString());
    }
}
