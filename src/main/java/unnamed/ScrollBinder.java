/*
 * Built through Builder, a ScrollBinder listens to scrolls. When a footer is wanted, it swaps the
 * list's adapter for a LoadMoreAdapter wrapper and registers an observer on the original so its
 * changes are passed on. Every scroll, every change of the original adapter and the construction
 * itself run checkEnd. checkEnd compares the remaining rows with the threshold and calls
 * loadNextPage through the callback's guards. unbind undoes both the listener and the swap.
 */
package unnamed;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Watches a RecyclerView's scrolling and asks for the next page when the last items come within
 * the threshold: callback.loadNextPage() runs when the end is near, no load is running
 * (isLoading() false) and not everything is loaded (isAllLoaded() false). With a footer it wraps
 * the list's adapter in a LoadMoreAdapter whose loading row shows while more pages may come.
 */
public class ScrollBinder {

    public interface ScrollCallback {
        /** A load is running. */
        boolean isLoading();

        /** Load the next page. */
        void loadNextPage();

        /** Every page is loaded. */
        boolean isAllLoaded();
    }

    private final RecyclerView recyclerView;
    private final ScrollCallback callback;
    private final int threshold;
    /**
     * Set only when the list had an adapter and footers were wanted; null otherwise and after
     * unbind, which turns setHasMore and refreshFooter into no-ops.
     */
    private LoadMoreAdapter wrapper;
    /**
     * The list's own adapter, kept to forward its changes and to restore it in unbind.
     */
    private RecyclerView.Adapter inner;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            checkEnd();
        }
    };

    /**
     * Every kind of change in the original adapter goes to dataChanged.
     */
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            dataChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            dataChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            dataChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            dataChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            dataChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            dataChanged();
        }
    };

    ScrollBinder(RecyclerView recyclerView, ScrollCallback callback, int threshold, LoadMoreFooter footer, boolean addFooter) {
        this.recyclerView = recyclerView;
        this.callback = callback;
        this.threshold = threshold;
        recyclerView.addOnScrollListener(scrollListener);
        // The adapter must be set before build; a list without one gets no wrapper and only the
        // scroll check.
        if (addFooter && recyclerView.getAdapter() != null) {
            inner = recyclerView.getAdapter();
            wrapper = new LoadMoreAdapter(inner, footer == null ? LoadMoreFooter.DEFAULT : footer);
            inner.registerAdapterDataObserver(observer);
            recyclerView.setAdapter(wrapper);
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
                // Grids get a HeaderSpanSizeLookup built from the previous lookup, the live span
                // count and the wrapper.
                grid.setSpanSizeLookup(new HeaderSpanSizeLookup(grid.getSpanSizeLookup(), grid::getSpanCount, wrapper));
            }
        }
        // Checking at once lets an empty list, or one short enough not to scroll, ask for a page
        // without waiting for a scroll.
        checkEnd();
    }

    private void dataChanged() {
        // The wrapper is refreshed as a whole before the end is checked again, so a page that
        // added too few rows to fill the screen triggers the next one.
        wrapper.notifyDataSetChanged();
        checkEnd();
    }

    public LoadMoreAdapter getAdapter() {
        return wrapper;
    }

    /** Shows the loading row while more pages may come, hides it when all are loaded. */
    public void setHasMore(boolean hasMore) {
        if (wrapper != null) wrapper.setLoading(hasMore);
    }

    /** Re-draws the footer rows (e.g. after the footer's error state changed). */
    public void refreshFooter() {
        if (wrapper != null) wrapper.notifyItemChanged(wrapper.getItemCount() - 1);
    }

    /** Asks for the next page now if the end of the list is in sight. */
    public void checkEnd() {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm == null) return;
        // getChildCount counts the laid-out rows on screen; getItemCount counts the items of the
        // adapter set on the list, which is the wrapper when one was added.
        int visible = recyclerView.getChildCount();
        int total = lm.getItemCount();
        int first;
        if (lm instanceof LinearLayoutManager) {
            first = ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            // Of the per-span first positions only the first span's is used; an empty array counts
            // as 0.
            int[] firsts = ((StaggeredGridLayoutManager) lm).findFirstVisibleItemPositions(null);
            first = firsts.length > 0 ? firsts[0] : 0;
        } else {
            // Other layout managers use 0, so the test becomes total - visible <= threshold.
            first = 0;
        }
        // Example with threshold 3: total 20, visible 5, first 13 gives 15 <= 16, so a page is
        // asked for; first 11 gives 15 <= 14, false. An empty list always passes.
        if (total - visible <= first + threshold || total == 0) {
            // The callback's guards keep repeated scroll events from starting a second load or
            // loading past the end.
            if (!callback.isLoading() && !callback.isAllLoaded()) {
                callback.loadNextPage();
            }
        }
    }

    /** Stops watching and puts the list's own adapter back. */
    public void unbind() {
        recyclerView.removeOnScrollListener(scrollListener);
        if (wrapper != null) {
            inner.unregisterAdapterDataObserver(observer);
            // The original goes back only if the wrapper is still the list's adapter, so an
            // adapter set by other code since then is kept.
            if (recyclerView.getAdapter() == wrapper) recyclerView.setAdapter(inner);
            wrapper = null;
        }
    }

    public static Builder createRecyclerHelper(RecyclerView recyclerView, ScrollCallback callback) {
        return new Builder(recyclerView, callback);
    }

    public static class Builder {
        private final RecyclerView recyclerView;
        private final ScrollCallback callback;
        /**
         * Defaults: three rows of slack, footer on, and LoadMoreFooter.DEFAULT when no footer is
         * given.
         */
        private int threshold = 3;
        private LoadMoreFooter footer;
        private boolean addFooter = true;

        Builder(RecyclerView recyclerView, ScrollCallback callback) {
            this.recyclerView = recyclerView;
            this.callback = callback;
        }

        public Builder setThreshold(int threshold) {
            this.threshold = threshold;
            return this;
        }

        public Builder setFooter(LoadMoreFooter footer) {
            this.footer = footer;
            return this;
        }

        /** Whether the list gets the load-more rows. */
        public Builder setAddFooter(boolean addFooter) {
            this.addFooter = addFooter;
            return this;
        }

        public ScrollBinder build() {
            return new ScrollBinder(recyclerView, callback, threshold, footer, addFooter);
        }
    }
}
