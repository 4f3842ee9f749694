/*
 * Swaps a list for a state view. bind registers an observer on the adapter, and every change,
 * insert or remove runs onDataChanged, which checks whether the adapter is empty and calls
 * setState. setState builds the needed state view the first time it is needed, and showStateView
 * puts it next to the list (or next to its SwipeRefreshLayout parent) and hides the list, while
 * STATE_CONTENT hides the state view and shows the list again. The current state decides which
 * listener method a tap on a state view reaches, and setState does nothing until bind has been
 * called.
 */
package com.zalnera.android.basic.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import unnamed.BaseAdapter;
import unnamed.EmptyAware;
import unnamed.LoadMoreAdapter;

/**
 * Shows an empty, network-error or load-error view in place of a RecyclerView (and of the
 * SwipeRefreshLayout around it), following the adapter's data: an empty adapter shows the empty
 * view, data brings the list back. A tap on a state view goes to the OnStateClickListener.
 */
public class RecyclerStateManager implements View.OnClickListener {

    /**
     * State codes shared by setState, getState and onClick; setState treats any other value as
     * STATE_CONTENT.
     */
    public static final int STATE_CONTENT = 0;
    public static final int STATE_EMPTY = 1;
    public static final int STATE_NET_ERROR = 2;
    public static final int STATE_LOAD_ERROR = 3;

    protected RecyclerView recyclerView;
    protected Context context;
    /** The state view now shown (or the container that holds it). */
    protected View stateView;
    private RecyclerView.Adapter adapter;
    private View emptyView;
    /** Empty text or layout set before bind, used once the context is known. */
    private String emptyText;
    private int emptyLayoutRes;
    private View netErrorView;
    private View loadErrorView;
    private OnStateClickListener stateListener;
    /**
     * Also read by onClick to route taps; starts as STATE_CONTENT with no state view shown.
     */
    private int state = STATE_CONTENT;

    /**
     * A single observer instance, so watch and release can unregister exactly what they
     * registered. Only full changes, inserts and removes re-check emptiness; item-change and move
     * events are not overridden.
     */
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            onDataChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onDataChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onDataChanged();
        }
    };

    /**
     * Watches the list's current adapter if it has one, and returns this so setters can be
     * chained.
     */
    public RecyclerStateManager bind(final RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.context = recyclerView.getContext();
        if (recyclerView.getAdapter() != null) {
            watch(recyclerView.getAdapter());
        } else {
            // the adapter is often set after binding
            recyclerView.post(() -> {
                if (adapter == null && recyclerView.getAdapter() != null) watch(recyclerView.getAdapter());
            });
        }
        return this;
    }

    public RecyclerStateManager bind(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        this.recyclerView = recyclerView;
        this.context = recyclerView.getContext();
        // The given adapter is watched whether or not it is the one set on the list.
        watch(adapter);
        return this;
    }

    private void watch(RecyclerView.Adapter adapter) {
        // Unregisters from the previous adapter first, so a rebind leaves only one adapter
        // reporting here. Registering the same observer twice on one adapter would throw.
        if (this.adapter != null) this.adapter.unregisterAdapterDataObserver(observer);
        this.adapter = adapter;
        adapter.registerAdapterDataObserver(observer);
    }

    public RecyclerStateManager setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        return this;
    }

    public RecyclerStateManager setEmptyText(String text) {
        // Before bind there is no context to build a view, so the text is stored and setState
        // builds the view later. Storing it clears any stored layout and view, so the latest call
        // wins.
        if (context == null) {
            emptyText = text;
            emptyLayoutRes = 0;
            emptyView = null;
            return this;
        }
        // After bind the view is built at once and replaces the empty view; a view already on
        // screen stays shown until the next setState.
        return setEmptyView(new SimpleEmptyView(context).setMessage(text));
    }

    public RecyclerStateManager setEmptyLayout(int layoutRes) {
        if (context == null) {
            emptyLayoutRes = layoutRes;
            emptyText = null;
            emptyView = null;
            return this;
        }
        // Inflated with no parent; showStateView later adds it with the target's layout params.
        return setEmptyView(LayoutInflater.from(context).inflate(layoutRes, null));
    }

    public RecyclerStateManager setNoNetworkView(View view) {
        this.netErrorView = view;
        return this;
    }

    public RecyclerStateManager setErrorView(View view) {
        this.loadErrorView = view;
        return this;
    }

    public RecyclerStateManager setStateListener(OnStateClickListener listener) {
        this.stateListener = listener;
        return this;
    }

    public int getState() {
        return state;
    }

    /** Re-reads the adapter: empty shows the empty view, otherwise the list. */
    public void onDataChanged() {
        setState(isAdapterEmpty() ? STATE_EMPTY : STATE_CONTENT);
    }

    private boolean isAdapterEmpty() {
        // Uses the watched adapter first, and falls back to the list's current adapter when none
        // is watched (for example after release).
        RecyclerView.Adapter a = adapter != null ? adapter : recyclerView == null ? null : recyclerView.getAdapter();
        // A LoadMoreAdapter is judged by its inner adapter, not by its own item count.
        if (a instanceof LoadMoreAdapter) a = ((LoadMoreAdapter) a).getInnerAdapter();
        // No adapter at all counts as empty.
        if (a == null) return true;
        // an adapter that shows its own empty view needs no state view
        if (a instanceof BaseAdapter && ((BaseAdapter) a).getEmptyView() != null) return false;
        // An EmptyAware adapter decides for itself; any other adapter is empty when it has zero
        // items.
        return a instanceof EmptyAware ? ((EmptyAware) a).isEmpty() : a.getItemCount() == 0;
    }

    public void setState(int state) {
        // Ignored before bind, because there is no list to hide and no context to build views
        // with; state keeps its old value.
        if (recyclerView == null) return;
        this.state = state;
        switch (state) {
            case STATE_EMPTY:
                // The empty view is built on first use. A stored layout wins over stored text, and
                // with neither, a SimpleEmptyView with a default message is used. Once built it is
                // reused.
                if (emptyView == null) emptyView = emptyLayoutRes != 0
                        ? LayoutInflater.from(context).inflate(emptyLayoutRes, null)
                        : new SimpleEmptyView(context).setMessage(emptyText != null ? emptyText : "暂无内容");
                showStateView(emptyView);
                break;
            case STATE_NET_ERROR:
                // The default error views are built on first need and kept for reuse.
                if (netErrorView == null) netErrorView = new SimpleEmptyView(context).setMessage("网络异常，点击重试");
                showStateView(netErrorView);
                break;
            case STATE_LOAD_ERROR:
                if (loadErrorView == null) loadErrorView = new SimpleEmptyView(context).setMessage("加载失败，点击重试");
                showStateView(loadErrorView);
                break;
            default:
                // Unknown codes are stored as STATE_CONTENT, so getState and onClick never see
                // them.
                this.state = STATE_CONTENT;
                hideStateView();
        }
    }

    /** Back to the list, whatever the data. */
    public void reset() {
        setState(STATE_CONTENT);
    }

    /**
     * Stops following the adapter and shows the list. The state keeps its last value and the list
     * stays bound, so setState still works afterwards.
     */
    public void release() {
        if (adapter != null) adapter.unregisterAdapterDataObserver(observer);
        adapter = null;
        hideStateView();
    }

    /**
     * The view to swap out is the SwipeRefreshLayout when it directly holds the list, so the
     * refresh indicator goes away with it; otherwise it is the list itself.
     */
    private View target() {
        return recyclerView.getParent() instanceof SwipeRefreshLayout ? (View) recyclerView.getParent() : recyclerView;
    }

    protected void showStateView(View providedView) {
        // Hides the state view shown before when switching to a different one, so only one state
        // view is visible at a time.
        if (stateView != null && stateView != providedView) stateView.setVisibility(View.GONE);
        View target = target();
        // A view is added only once: right after the target, in the target's parent and with the
        // target's layout params, so it takes the list's place. A view that already has a parent,
        // such as one the caller placed in a layout, is only made visible. If the target's parent
        // is not a ViewGroup, nothing is added.
        if (providedView.getParent() == null && target.getParent() instanceof ViewGroup) {
            ViewGroup host = (ViewGroup) target.getParent();
            host.addView(providedView, host.indexOfChild(target) + 1, target.getLayoutParams());
        }
        target.setVisibility(View.GONE);
        providedView.setVisibility(View.VISIBLE);
        // A click listener the caller set is kept; otherwise taps come to onClick.
        if (!providedView.hasOnClickListeners()) providedView.setOnClickListener(this);
        stateView = providedView;
    }

    protected void hideStateView() {
        // Only the last state view shown is hidden.
        if (stateView != null) stateView.setVisibility(View.GONE);
        if (recyclerView != null) {
            // Both the list and the target are shown, which covers both the case where the list
            // itself was hidden and the case where its refresh layout was.
            recyclerView.setVisibility(View.VISIBLE);
            target().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Without a listener, taps do nothing; in STATE_CONTENT no method is called.
        if (stateListener == null) return;
        switch (state) {
            case STATE_EMPTY:
                stateListener.onEmptyClick(v);
                break;
            case STATE_NET_ERROR:
                stateListener.onNetErrorClick(v);
                break;
            case STATE_LOAD_ERROR:
                stateListener.onLoadErrorClick(v);
                break;
        }
    }

    /**
     * Receives a tap on the state view that matches the current state.
     */
    public interface OnStateClickListener {
        void onEmptyClick(View view);

        void onLoadingChanged(boolean loading);

        void onNetErrorClick(View view);

        void onLoadErrorClick(View view);
    }
}
