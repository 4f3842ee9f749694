/*
 * Wires a DataAdapter to a RecyclerView through a listener set in the constructor, whose
 * onChanged, onCursor and onError calls redraw the rows and drive the load-more footer and the
 * state view. attachTo installs the RecyclerView adapter, the load-more trigger and the state
 * view. start() and refresh() only ask the DataAdapter to load. Row types, holders and binding go
 * through three overridable methods that by default use the ViewTypeRegistry and hand each item to
 * its holder. When a fragment is given, its ON_DESTROY releases everything.
 */
package unnamed;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zalnera.android.basic.widget.RecyclerStateManager;

/**
 * Shows a DataAdapter's items in a RecyclerView with the row types of a ViewTypeRegistry: start()
 * loads the data, refresh() reloads it, and (load more on) the next page is asked for when the list
 * is scrolled to its end, until a page comes without a next cursor. An empty list shows the empty
 * view (getEmptyView()).
 */
public class MultiRecyclerHelper<D> {

    /**
     * The Builder itself is kept rather than its values, so changing the Builder after build()
     * still changes this helper.
     */
    private final Builder<D> config;
    private final LoadMoreController loadMore = new LoadMoreController();
    private final RecyclerStateManager emptyView = new RecyclerStateManager();
    private final ItemsAdapter adapter = new ItemsAdapter();
    private RecyclerView recyclerView;

    MultiRecyclerHelper(Builder<D> config) {
        this.config = config;
        config.dataAdapter.setListener(new DataAdapter.Listener() {
            @Override
            public void onChanged() {
                adapter.notifyDataSetChanged();
                // Load-more is re-armed after any data change, so a list that had run out can page
                // again once it is reloaded.
                loadMore.resetExhausted();
            }

            @Override
            public void onCursor(String nextCursor) {
                adapter.notifyDataSetChanged();
                // An empty or null next cursor passes true to setAllLoaded, and a non-empty one
                // passes false. For example, a cursor of "" means the list is fully loaded.
                // Nothing is done here when load-more is off.
                if (config.loadMoreEnabled) loadMore.setAllLoaded(TextUtils.isEmpty(nextCursor));
            }

            @Override
            public void onError() {
                loadMore.resetExhausted();
                // The error state is shown only when there are no rows. With rows already on
                // screen, a failed load leaves them in place and only calls resetExhausted.
                if (config.emptyEnabled && adapter.isEmpty()) emptyView.setState(RecyclerStateManager.STATE_LOAD_ERROR);
            }
        });
    }

    public MultiRecyclerHelper<D> attachTo(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Only the direct parent is checked, so a SwipeRefreshLayout further up stays enabled.
        if (recyclerView.getParent() instanceof SwipeRefreshLayout && !config.refreshEnabled) {
            ((SwipeRefreshLayout) recyclerView.getParent()).setEnabled(false);
        }
        if (config.fragment != null) {
            // The observer calls release() when the fragment is destroyed, so the data adapter,
            // state view and load-more are freed without the caller doing it.
            config.fragment.getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                void onDestroy() {
                    release();
                }
            });
        }
        // A layout manager set by the caller is kept. A vertical LinearLayoutManager is used only
        // when none is set.
        if (recyclerView.getLayoutManager() == null) recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(adapter);
        // The footer's trigger calls the DataAdapter's loadMore directly.
        if (config.loadMoreEnabled) loadMore.start(recyclerView, LoadMoreFooter.DEFAULT_FOOTER, config.dataAdapter::loadMore);
        if (config.emptyEnabled) {
            // Clicks on the empty, network-error and load-error views all reload from the start
            // through refresh().
            emptyView.bind(recyclerView, adapter).setStateListener(new RecyclerStateManager.OnStateClickListener() {
                @Override
                public void onEmptyClick(View view) {
                    refresh();
                }

                @Override
                public void onLoadingChanged(boolean loading) {
                }

                @Override
                public void onNetErrorClick(View view) {
                    refresh();
                }

                @Override
                public void onLoadErrorClick(View view) {
                    refresh();
                }
            });
        }
        return this;
    }

    /** The first load. */
    public void start() {
        config.dataAdapter.initData();
    }

    /** Reloads from the start. */
    public void refresh() {
        // The state view is reset first, so an error or empty state from the last load does not
        // stay up during the reload.
        emptyView.reset();
        config.dataAdapter.refresh();
    }

    public RecyclerStateManager getEmptyView() {
        return emptyView;
    }

    public DataAdapter<D> getDataAdapter() {
        return config.dataAdapter;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void release() {
        config.dataAdapter.release();
        emptyView.release();
        if (loadMore.getHelper() != null) loadMore.getHelper().unbind();
    }

    /**
     * The row count and items always come from the DataAdapter, and this adapter keeps no list of
     * its own. isEmpty lets the state view and onError tell whether any rows are shown.
     */
    private class ItemsAdapter extends RecyclerView.Adapter<BaseViewHolder> implements EmptyAware {

        @Override
        public int getItemCount() {
            return config.dataAdapter.getCount();
        }

        @Override
        public boolean isEmpty() {
            return getItemCount() == 0;
        }

        @Override
        public int getItemViewType(int position) {
            // Goes through itemViewType so that a subclass can change how positions map to view
            // types.
            return itemViewType(position);
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final BaseViewHolder<?> holder = createHolder(parent, viewType);
            // Click listeners are set once per holder, when it is made, and read the position at
            // click time, so a recycled or moved row reports its current position. Without an
            // ItemClickListener no clicks are wired at all, child views included.
            final ItemClickListener listener = config.itemClickListener;
            if (listener != null) {
                holder.itemView.setOnClickListener(v -> {
                    // NO_POSITION means the row is being removed or is not yet laid out, so the
                    // click is dropped.
                    if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) listener.onItemClick(v, holder.getAdapterPosition());
                });
                for (int id : holder.bindItemChildClick()) {
                    // Ids that bindItemChildClick returns but the row's layout lacks are skipped.
                    View child = holder.itemView.findViewById(id);
                    if (child != null) child.setOnClickListener(v -> {
                        if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) listener.onItemChildClick(v, holder.getAdapterPosition());
                    });
                }
            }
            return holder;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            bindHolder(holder, position);
        }
    }

    protected int itemViewType(int position) {
        Object item = config.dataAdapter.getItem(position);
        // Items that are not a ViewTypeItem count as type 0. The registry then maps the item's
        // type to the RecyclerView view type.
        int type = item instanceof ViewTypeItem ? ((ViewTypeItem) item).getViewType() : 0;
        return config.viewTypeRegistry.resolve(type);
    }

    protected BaseViewHolder<?> createHolder(ViewGroup parent, int viewType) {
        return config.viewTypeRegistry.createHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    protected void bindHolder(BaseViewHolder holder, int position) {
        // The item goes to setData2 untyped, which is why the raw holder and the unchecked call
        // are needed.
        holder.setData2(config.dataAdapter.getItem(position));
    }

    /**
     * Holds a helper's settings. Only the data adapter is required. Everything else has a default:
     * a fresh ViewTypeRegistry, no click listener, and load-more, the empty view and
     * pull-to-refresh all on.
     */
    public static class Builder<D> {
        private DataAdapter<D> dataAdapter;
        private ViewTypeRegistry viewTypeRegistry = new ViewTypeRegistry();
        private ItemClickListener itemClickListener;
        private boolean loadMoreEnabled = true;
        private boolean emptyEnabled = true;
        private boolean refreshEnabled = true;
        private Fragment fragment;

        public DataAdapter<D> getDataAdapter() {
            return dataAdapter;
        }

        public void setDataAdapter(DataAdapter<D> dataAdapter) {
            this.dataAdapter = dataAdapter;
        }

        public ViewTypeRegistry getViewTypeRegistry() {
            return viewTypeRegistry;
        }

        public void setViewTypeRegistry(ViewTypeRegistry viewTypeRegistry) {
            this.viewTypeRegistry = viewTypeRegistry;
        }

        public ItemClickListener getItemClickListener() {
            return itemClickListener;
        }

        public void setItemClickListener(ItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        public boolean getLoadMoreEnabled() {
            return loadMoreEnabled;
        }

        public void setLoadMoreEnabled(boolean loadMoreEnabled) {
            this.loadMoreEnabled = loadMoreEnabled;
        }

        /** Whether the SwipeRefreshLayout around the list may be pulled. */
        public Builder<D> setRefreshEnabled(boolean refreshEnabled) {
            this.refreshEnabled = refreshEnabled;
            return this;
        }

        /** Releases the data when the fragment is destroyed; a fragment that is an ItemClickListener gets the rows' clicks. */
        public Builder<D> setFragment(Fragment fragment) {
            this.fragment = fragment;
            // A fragment that is an ItemClickListener replaces any listener set earlier. A later
            // setItemClickListener replaces it in turn.
            if (fragment instanceof ItemClickListener) itemClickListener = (ItemClickListener) fragment;
            return this;
        }

        /** Whether an empty list shows the empty view. */
        public Builder<D> setEmptyEnabled(boolean emptyEnabled) {
            this.emptyEnabled = emptyEnabled;
            return this;
        }

        public MultiRecyclerHelper<D> build() {
            // Failing here gives a clear message instead of letting the constructor fail on its
            // setListener call.
            if (dataAdapter == null) throw new IllegalStateException("no data adapter");
            return new MultiRecyclerHelper<>(this);
        }
    }
}
