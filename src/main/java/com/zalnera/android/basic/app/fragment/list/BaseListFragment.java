package com.zalnera.android.basic.app.fragment.list;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnera.android.basic.R;
import com.zalnera.android.basic.recyclerhelper.itemdecoration.ItemDecorations;
import com.zalnera.android.basic.widget.RecyclerStateManager;

import java.util.List;

import unnamed.BaseAdapter;
import unnamed.LoadMoreController;
import unnamed.LoadMoreFooter;
import unnamed.WitsFragment;

/**
 * A pull-to-refresh list driven by a ListContract.Presenter: when the fragment shows it loads the
 * first page (loadData(true)), pulling down reloads it, and when the list is scrolled near its
 * end the next page is loaded (loadData(false)) under a loading row. The presenter's pages come
 * back through setData/setHasMore; a failed first page shows an error view (tap to retry), a
 * failed next page turns the loading row into a retry row.
 */
public abstract class BaseListFragment<T, V extends ListContract.View<T>, P extends ListContract.Presenter<T, V>>
        extends WitsFragment implements ListContract.View<T> {

    public P mPresenter;
    public BaseAdapter<T> adapter;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerStateManager stateOperator;
    private final LoadMoreController loadMore = new LoadMoreController();
    private final LoadMoreFooter footer = new LoadMoreFooter();
    private boolean loadingMore;

    public abstract BaseAdapter<T> initAdapter();

    /** Creates the presenter (once, in initView). */
    public abstract P getPresenter();

    /** Reads the fragment's arguments; runs before the adapter and presenter are created. */
    public abstract void dealBundle(@Nullable Bundle bundle);

    public boolean showDivider() {
        return true;
    }

    public boolean supportRefresh() {
        return true;
    }

    @Override
    public View getView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_list, container, false);
    }

    @Override
    public void initView(View view) {
        dealBundle(getArguments());
        recyclerView = findRecyclerView(view);
        refreshLayout = recyclerView.getParent() instanceof SwipeRefreshLayout ? (SwipeRefreshLayout) recyclerView.getParent() : null;
        if (recyclerView.getLayoutManager() == null) recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        if (showDivider()) recyclerView.addItemDecoration(new ItemDecorations.DividerBuilder(getContext()).build());
        adapter = initAdapter();
        recyclerView.setAdapter(adapter);
        mPresenter = getPresenter();
        loadMore.start(recyclerView, footer, this::onLoadMore);
        stateOperator = new RecyclerStateManager().bind(recyclerView, adapter)
                .setStateListener(new RecyclerStateManager.OnStateClickListener() {
                    @Override
                    public void onEmptyClick(View view) {
                        retry();
                    }

                    @Override
                    public void onLoadingChanged(boolean loading) {
                    }

                    @Override
                    public void onNetErrorClick(View view) {
                        retry();
                    }

                    @Override
                    public void onLoadErrorClick(View view) {
                        retry();
                    }
                });
        if (refreshLayout != null) {
            refreshLayout.setEnabled(supportRefresh());
            refreshLayout.setOnRefreshListener(this::loadFirstPage);
        }
    }

    private static RecyclerView findRecyclerView(View view) {
        View byId = view.findViewById(R.id.recyclerView);
        if (byId instanceof RecyclerView) return (RecyclerView) byId;
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecyclerView(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** First load, when the fragment is shown. */
    @Override
    public void getData() {
        loadFirstPage();
    }

    /** Reloads from the first page. */
    public void refresh() {
        loadFirstPage();
    }

    private void retry() {
        stateOperator.reset();
        loadFirstPage();
    }

    protected void loadFirstPage() {
        loadingMore = false;
        footer.setError(false, null);
        if (refreshLayout != null && supportRefresh()) refreshLayout.setRefreshing(true);
        mPresenter.loadData(true);
    }

    protected void onLoadMore() {
        loadingMore = true;
        mPresenter.loadData(false);
    }

    private void stopRefreshing() {
        if (refreshLayout != null) refreshLayout.setRefreshing(false);
    }

    // ---- ListContract.View

    @Override
    public void setData(List<T> list) {
        stopRefreshing();
        loadingMore = false;
        footer.setError(false, null);
        adapter.setData(list);
        loadMore.resetExhausted();
    }

    @Override
    public void setHasMore(boolean hasMore) {
        loadMore.setAllLoaded(!hasMore);
    }

    @Override
    public void addItem(int position, T item) {
        adapter.add(position, item);
    }

    @Override
    public void removeItem(T item) {
        adapter.remove(item);
    }

    @Override
    public boolean apiError(int code, String msg) {
        onLoadFailed(RecyclerStateManager.STATE_LOAD_ERROR);
        return false;
    }

    @Override
    public boolean error(Throwable throwable) {
        onLoadFailed(RecyclerStateManager.STATE_NET_ERROR);
        return false;
    }

    private void onLoadFailed(int state) {
        stopRefreshing();
        if (loadingMore) {
            // the loading row becomes a retry row; no further automatic load until it is tapped
            footer.setError(true, v -> {
                footer.setError(false, null);
                loadMore.getHelper().refreshFooter();
                onLoadMore();
            });
            loadMore.getHelper().refreshFooter();
        } else if (adapter.isEmpty()) {
            stateOperator.setState(state);
        }
    }

    // ---- accessors

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public BaseAdapter<T> getListAdapter() {
        return adapter;
    }

    public LoadMoreController getListHelper() {
        return loadMore;
    }

    public Context getHostContext() {
        return getContext();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) mPresenter.detach();
    }
}
