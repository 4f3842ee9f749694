/*
 * Wraps another RecyclerView adapter and appends one extra row after its items. The LoadMoreFooter
 * renders that row either as a footer or, while the loading flag is set, as a loading row. Every
 * adapter call is routed by position or view type: the last position and the two reserved view
 * types go to the footer, and everything else goes to the inner adapter unchanged. Inner positions
 * therefore need no offset.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // View types reserved for the footer row
    private static final int VIEW_TYPE_FOOTER = 2147483597;
    /**
     * The inner adapter must not return either reserved value, or its rows would be created by the
     * footer.
     */
    public static final int VIEW_TYPE_LOADING_FOOTER = 2147483596;
    private final RecyclerView.Adapter innerAdapter;
    private final LoadMoreFooter footer;
    private boolean loading = false;

    public LoadMoreAdapter(RecyclerView.Adapter innerAdapter, LoadMoreFooter footer) {
        this.innerAdapter = innerAdapter;
        this.footer = footer;
    }

    /**
     * The footer is the last position whenever the extra row exists. The value -1 matches no
     * position and is returned exactly when getItemCount adds no row, that is, when loading is set
     * and the footer is not shown.
     */
    private int footerPosition() {
        return !this.shouldShowFooter() && this.loading ? -1 : this.getItemCount() - 1;
    }

    /**
     * An EmptyAware inner adapter decides emptiness itself, so it can count as empty even while
     * its item count is nonzero; the footer also requires footer.isEnabled().
     */
    private boolean shouldShowFooter() {
        RecyclerView.Adapter adapter = this.innerAdapter;
        boolean hasItems = adapter instanceof EmptyAware ? !((EmptyAware) adapter).isEmpty() : adapter.getItemCount() != 0;
        return hasItems && this.footer.isEnabled();
    }

    void setLoading(boolean loading) {
        if (this.loading == loading) {
            this.loading = !loading;
            this.notifyDataSetChanged();
        }
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return this.innerAdapter;
    }

    public RecyclerView.Adapter getWrappedAdapter() {
        return this.innerAdapter;
    }

    /**
     * Example: an inner adapter with 5 items gives 6 rows and footer position 5. When loading is
     * set while shouldShowFooter is false, it gives 5 rows and no footer.
     */
    public int getItemCount() {
        return !this.loading || this.shouldShowFooter() ? 1 + this.innerAdapter.getItemCount() : this.innerAdapter.getItemCount();
    }

    public long getItemId(int position) {
        return this.isFooterPosition(position) ? -1L : this.innerAdapter.getItemId(position);
    }

    public int getItemViewType(int position) {
        // The footer row takes the loading view type while the flag is set, so onCreateViewHolder
        // asks the footer for the matching holder.
        return this.isFooterPosition(position) ? (this.loading ? 2147483596 : 2147483597) : this.innerAdapter.getItemViewType(position);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (this.isFooterPosition(position)) {
            if (this.loading) {
                this.footer.onBindLoadingHolder(holder, position);
            } else {
                this.footer.onBindFooterHolder(holder, position);
            }
        } else {
            this.innerAdapter.onBindViewHolder(holder, position);
        }

    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 2147483597) {
            return this.footer.onCreateFooterHolder(parent, viewType);
        } else {
            return viewType == 2147483596 ? this.footer.onCreateLoadingHolder(parent, viewType) : this.innerAdapter.onCreateViewHolder(parent, viewType);
        }
    }

    /**
     * Footer holders are kept away from the inner adapter's attach, detach and recycle callbacks,
     * since it never created them.
     */
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        int viewType = holder.getItemViewType();
        if (viewType != 2147483597 && viewType != 2147483596) {
            this.innerAdapter.onViewAttachedToWindow(holder);
        }

    }

    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        int viewType = holder.getItemViewType();
        if (viewType != 2147483597 && viewType != 2147483596) {
            this.innerAdapter.onViewDetachedFromWindow(holder);
        }

    }

    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        int viewType = holder.getItemViewType();
        if (viewType != 2147483597 && viewType != 2147483596) {
            this.innerAdapter.onViewRecycled(holder);
        }

    }

    /**
     * Applies the flag to both adapters; the footer's item id is fixed at -1.
     */
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
        this.innerAdapter.setHasStableIds(hasStableIds);
    }

    boolean isFooterPosition(int position) {
        return position == this.footerPosition();
    }
}
