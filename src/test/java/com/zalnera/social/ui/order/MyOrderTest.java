package com.zalnera.social.ui.order;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.qualeno.robin.Router;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * My orders, opened by its route: the unpaid tab lists the unpaid orders of the server, the paid tab
 * the paid ones.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyOrderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start(tmp, "order");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static List<String> titles(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.item_title);
            if (title != null) names.add(title.getText().toString());
        }
        return names;
    }

    @Test
    public void tabsListTheOrdersOfTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Router.init(app);
        Router.open(app, "wits://localhost/order/myorder");
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MyOrderActivity.class.getName(), next.getComponent().getClassName());
        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class, next).setup().get();

        RecyclerView unpaid = activity.getData().get(0).getSecond().requireView().findViewById(R.id.recyclerView);
        TestServer.waitFor(unpaid, () -> titles(unpaid).size() == 2);
        assertEquals("[Reading annual reports, Value investing circle]", titles(unpaid).toString());

        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        RecyclerView paid = activity.getData().get(1).getSecond().requireView().findViewById(R.id.recyclerView);
        TestServer.waitFor(paid, () -> titles(paid).size() == 1);
        assertEquals("[Listening to markets]", titles(paid).toString());
    }
}
