/*
 * Checks my circles: the pages for created and joined circles, the search started from that
 * screen, and the manual reorder of joined circles. page() switches a ViewPager and returns that
 * page's fragment view, so text checks stay within one page. The reorder test fakes a finger drag
 * with MotionEvents on the RecyclerView, then reads the saved order from the server's
 * circle_orders collection.
 */
package com.zalnera.social.ui.circle;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.zalnera.android.basic.widget.WitsToolBar;
import com.zalnera.social.R;
import com.zalnera.social.StartApp;
import com.zalnera.social.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import static com.zalnera.social.TestServer.find;
import static com.zalnera.social.ui.circle.CircleUi.next;
import static com.zalnera.social.ui.circle.CircleUi.openSignedIn;
import static com.zalnera.social.ui.circle.CircleUi.waitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** My circles (wits://localhost/mine/my_circle_list): created and joined, searching them, putting them in my order. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MyCircleTest {

    @Rule
    public TestServer server = new TestServer();

    private Activity myCircles() throws Exception {
        return openSignedIn(server, "wits://localhost/mine/my_circle_list");
    }

    private static View page(Activity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Setting the page and idling for 500 ms lets the pager create that page's fragment and
        // its view before the view is read.
        pager.setCurrentItem(position);
        StartApp.idle(500);
        // Returns the view of the fragment that the adapter gives for the position, so finds on it
        // do not reach the other page.
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    @Test
    public void theCirclesICreatedAndJoinedAreListedApart() throws Exception {
        Activity mine = myCircles();
        View created = page(mine, 0);
        waitShown(created, "价值投资圈");
        // The created list and the joined list are kept apart: a joined circle must not appear
        // among the created ones, and the reverse.
        assertNull(find(created, "可转债小组"));
        View joined = page(mine, 1);
        waitShown(joined, "可转债小组");
        assertNull(find(joined, "价值投资圈"));
    }

    @Test
    public void theSearchFindsOnlyJoinedCircles() throws Exception {
        myCircles().findViewById(R.id.fl_searc_container).performClick();
        Activity search = next();
        ((EditText) search.findViewById(R.id.edt_query)).setText("圈");
        Thread.sleep(300); // the search waits for a pause in typing
        // Page 3 of the search screen's pager is searched for circles.
        View circles = page(search, 3);
        waitShown(circles, "价值投资圈");
        assertNull(find(circles, "指数基金圈"));
    }

    @Test
    public void joinedCirclesAreDraggedIntoMyOrder() throws Exception {
        Activity mine = myCircles();
        // Waits until the joined page has loaded before opening the reorder menu.
        waitShown(page(mine, 1), "可转债小组");
        mine.findViewById(R.id.tv_right_top).performClick();
        StartApp.idle(600);
        // The menu is the latest dialog. Its manual reorder item asks for the sort screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_manual_reorder).performClick();
        Activity sort = next();
        RecyclerView list = sort.findViewById(R.id.recyclerview);
        waitShown(sort, "可转债小组");
        View first = list.getChildAt(0);
        // The touch point is the middle of the first row, in the list's own coordinates.
        float x = first.getWidth() / 2f, y = first.getTop() + first.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // Every later event of the gesture reuses this down time, so the list treats them as one
        // gesture.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // held down: the long press starts the drag (ItemTouchHelper's own startDrag)
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            // ItemTouchHelper adds itself to the list as an item decoration, which is how the test
            // finds it.
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                ((ItemTouchHelper) list.getItemDecorationAt(i)).startDrag(list.getChildViewHolder(first));
            }
        }
        // Ten moves of a fifth of a row each carry the finger two rows down. The 50 ms idles let
        // the helper swap rows as the finger passes them. For example, with 200 px rows y rises by
        // 40 px per step, 400 px in all.
        for (int step = 1; step <= 10; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + step * first.getHeight() / 5f, 0));
            StartApp.idle(50);
        }
        // Lifting the finger two rows below the start ends the drag there.
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y + 2 * first.getHeight(), 0));
        StartApp.idle(600);
        View save = ((WitsToolBar) sort.findViewById(R.id.toolbar)).getActionItem(0);
        assertTrue("saving is enabled by a drag", save.isEnabled());
        save.performClick();
        // The server is read only after the sort screen closes.
        assertTrue(StartApp.waitFor(sort::isFinishing, 5000));
        // The first row now comes after the other one, so the saved sequence is [14,1].
        assertEquals("[14,1]", JSON.parseArray(server.collection("circle_orders")).getJSONObject(0).getString("circles_sequence"));
    }
}
