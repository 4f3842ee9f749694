/*
 * Exercises BaseListFragment's paging with a presenter that serves a fixed 25-item list in pages
 * of 10 and answers on the main looper, as a network call would. The fragment loads the first page
 * when created and asks for the next page by cursor when scrolled to the end. Paging stops once
 * the cursor comes back empty, and a pull-to-refresh reloads from a null cursor. requestedCursors
 * records every cursor passed to loadData, so the test checks both which pages were asked for and
 * that no extra request was made.
 */
package com.zalnera.android.basic.app.fragment.list;

import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnera.android.basic.bean.CommonList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import unnamed.BaseAdapter;
import unnamed.BaseViewHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseListFragmentTest {

    /** The server's list: 25 items, served 10 a page; the cursor is the index of the next item. */
    static final List<String> SOURCE = new ArrayList<>();
    static {
        for (int i = 0; i < 25; i++) SOURCE.add("item " + i);
    }

    /**
     * Static, so it outlives a test; the test clears it first.
     */
    static final List<String> requestedCursors = new ArrayList<>();

    public static class ItemsPresenter extends ListContract.Presenter<String, ListContract.View<String>> {
        ItemsPresenter(ListContract.View<String> view) {
            super(view);
        }

        @Override
        public void loadData(boolean refresh) {
            // A refresh drops the stored cursor so that paging restarts at item 0.
            if (refresh) cursor = null;
            requestedCursors.add(cursor);
            // A null or empty cursor means the first page; otherwise the cursor is the index of
            // the next item, so "20" gives start 20.
            int start = cursor == null || cursor.isEmpty() ? 0 : Integer.parseInt(cursor);
            // Clamps to the end of the list: start 20 gives end 25, a short last page of 5 items.
            int end = Math.min(start + 10, SOURCE.size());
            CommonList<String> page = new CommonList<>();
            page.items = new ArrayList<>(SOURCE.subList(start, end));
            // An empty next cursor marks the last page: end 10 gives "10", 20 gives "20", and 25
            // gives "".
            page.next_cursor = end < SOURCE.size() ? String.valueOf(end) : "";
            // the answer comes later, as from the network
            new Handler(Looper.getMainLooper()).post(() -> onDataLoaded(page, refresh));
        }
    }

    public static class ItemsFragment extends BaseListFragment<String, ListContract.View<String>, ItemsPresenter> {
        @Override
        public BaseAdapter<String> initAdapter() {
            return new BaseAdapter<String>(getContext()) {
                @Override
                public BaseViewHolder<?> onCreateDataHolder(ViewGroup parent, int viewType) {
                    TextView row = new TextView(parent.getContext());
                    // A fixed 100 px height gives the RecyclerView measurable rows, so a large
                    // scroll reliably reaches the last row.
                    row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                    return new BaseViewHolder<String>(row);
                }

                @Override
                public void onBindDataHolder(BaseViewHolder<?> holder, int position) {
                    ((TextView) holder.itemView).setText(getItem(position));
                }
            };
        }

        @Override
        public ItemsPresenter getPresenter() {
            // Creates a new presenter on each call, bound to this fragment as its view.
            return new ItemsPresenter(this);
        }

        @Override
        public void dealBundle(Bundle bundle) {
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void scrollToEnd(RecyclerView list) {
        // Scrolls far past any content; RecyclerView stops at the end, which is where the fragment
        // checks whether to load more.
        list.scrollBy(0, 100000);
    }

    private static String lastRowText(RecyclerView list) {
        // The last child is either the footer, found by its loading_text view, or an item
        // TextView; for an item, findViewById returns null and the fallback reads the item's own
        // text.
        TextView last = (TextView) list.getChildAt(list.getChildCount() - 1).findViewById(com.zalnera.android.basic.R.id.loading_text);
        return last == null ? ((TextView) list.getChildAt(list.getChildCount() - 1)).getText().toString() : last.getText().toString();
    }

    @Test
    public void loadsTheFirstPageThenTheNextPagesByCursorAndReloadsOnPull() throws Exception {
        requestedCursors.clear();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ItemsFragment fragment = new ItemsFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Lets the posted first-page answer arrive.
        idle();

        RecyclerView list = fragment.getRecyclerView();
        assertEquals(10, fragment.getListAdapter().getItemCount());
        assertEquals("item 0", ((TextView) list.getChildAt(0)).getText().toString());
        assertFalse(fragment.refreshLayout.isRefreshing());
        // Only one request so far, made with a null cursor.
        assertEquals(1, requestedCursors.size());

        // at the end of the list: the loading row shows while the next page (after cursor 10) loads
        scrollToEnd(list);
        assertEquals("10", requestedCursors.get(1));
        // Before the looper runs, the answer is still pending and the footer shows its loading
        // text.
        assertEquals("正在加载…", lastRowText(list));
        idle();
        assertEquals(20, fragment.getListAdapter().getItemCount());

        scrollToEnd(list);
        idle();
        assertEquals("20", requestedCursors.get(2));
        assertEquals(25, fragment.getListAdapter().getItemCount());
        assertEquals("item 24", fragment.getListAdapter().getItem(24));
        // the last page had no next cursor: no further request, the end row shows
        scrollToEnd(list);
        idle();
        // Still 3 requests: scrolling to the end after the last page did not call loadData.
        assertEquals(3, requestedCursors.size());
        assertEquals("没有更多了", lastRowText(list));

        // pull to refresh: the refresh layout calls its listener, which reloads the first page
        Field listenerField = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listenerField.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listenerField.get(fragment.refreshLayout)).onRefresh();
        // The refresh indicator stays on while the reloaded page is pending.
        assertTrue(fragment.refreshLayout.isRefreshing());
        idle();
        // The refresh passed a null cursor, and the list was replaced by the first 10 items rather
        // than extended.
        assertEquals(null, requestedCursors.get(3));
        assertEquals(10, fragment.getListAdapter().getItemCount());
        assertFalse(fragment.refreshLayout.isRefreshing());
    }
}
