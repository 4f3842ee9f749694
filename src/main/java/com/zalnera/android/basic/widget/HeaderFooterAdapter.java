/*
 * Wraps one of several registered RecyclerView adapters, picked by an integer type, and puts
 * header views before its items plus either a footer or an empty view after them. The first
 * getHeaderCount() positions are headers, the wrapped items follow, and a footer comes last. When
 * an empty view is set and enabled and the wrapped adapter is empty, only the headers and one
 * empty row are shown. registerAdapter and then setAdapterType must run before the RecyclerView
 * asks for counts, because getWrappedAdapter throws until an adapter has been chosen. Changes from
 * the active adapter reach the RecyclerView through dataObserver, with positions shifted by the
 * header count.
 */
package com.zalnera.android.basic.widget;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.BundleHelper;
import unnamed.ViewBinder;

/**
 * recyclerView header and footer warpper
 */
public class HeaderFooterAdapter extends RecyclerView.Adapter {
    /**
     * Header view types are 8000 plus the header index, for example 8000 to 8002 for three
     * headers; the wrapped adapter's own types must avoid that range as well as 2333 and 9999.
     */
    private static final int BASE_HEADER_TYPE = 8000;
    private static final int FOOTER_TYPE = 2333;
    private static final int EMPTY_TYPE = 9999;
    private RecyclerView.Adapter adapter;
    /**
     * Adapters keyed by type; only the one chosen by setAdapterType is shown and observed.
     */
    private Map<Integer, RecyclerView.Adapter> adapters = new ArrayMap<>(5);
    private Context context;
    /**
     * Filled by getItemViewType and read by onCreateViewHolder, which relies on the RecyclerView
     * asking for a view type before it creates a holder of that type.
     */
    private SparseArray<View> headerViews = new SparseArray<>();
    private List<View> headers = new ArrayList<>();
    protected View footerView;
    private View emptyView;
    private boolean emptyViewEnabled = true;


    public HeaderFooterAdapter(Context context) {
        this.context = context;
    }

    private void registerDataObserver() {
        getWrappedAdapter().registerAdapterDataObserver(dataObserver);
    }

    private void onAdapterDetached() {

    }

    /**
     * All three conditions must hold: an empty view has been set, it is enabled, and the wrapped
     * adapter counts as empty.
     */
    private boolean isEmptyShown() {
        return emptyView != null && emptyViewEnabled && isWrappedAdapterEmpty();
    }

    /**
     * When the view has no layout params, it gets full width and wrap-content height.
     */
    public void setEmptyView(View view) {
        emptyView = view;
        if (emptyView.getLayoutParams() == null) {
            emptyView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ));
        }
    }


    private void onAdapterChanged() {

    }

    /**
     * forwards changes of the wrapped adapter, shifted by the header count
     */
    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {

        @Override
        public void onChanged() {
            notifyDataSetChanged();
            onAdapterChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount);
            onAdapterChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + getHeaderCount(), itemCount);
            onAdapterChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // Only the from and to positions are forwarded, each shifted past the headers, as a
            // single item move.
            notifyItemMoved(fromPosition + getHeaderCount(), toPosition + getHeaderCount());
            onAdapterChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + getHeaderCount(), itemCount);
            onAdapterChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount, payload);
            onAdapterChanged();
        }
    };

    /**
     * The header is removed and the whole list is refreshed, because every header after it changes
     * position and therefore view type.
     */
    public void removeHeader(View view) {
        if (headers.contains(view)) {
            headers.remove(view);
            notifyDataSetChanged();
        }
    }

    /**
     * @param view footer
     */
    @Deprecated
    public void setFooterView(View view) {
        footerView = view;
        if (footerView.getLayoutParams() == null) {
            footerView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ));
        }
    }

    public int getAdapterType() {
        return adapterType;
    }

    public int getHeaderCount() {
        return BundleHelper.count(headers);
    }

    /**
     * For example, with two headers, five wrapped items and a footer that counts as 1 the total is
     * 8; with the wrapped adapter empty and the empty view shown it is 3.
     */
    @Override
    public int getItemCount() {
        int footer;
        int header = getHeaderCount();
        footer = BundleHelper.count(footerView);
        if (isEmptyShown()) {
            return header + 1;
        }
        return header + getWrappedItemCount() + footer;
    }

    /**
     * For example, with two headers, position 1 gives type 8001 and stores that header view, while
     * position 4 becomes wrapped position 2 and takes the wrapped adapter's type.
     */
    @Override
    public int getItemViewType(int position) {
        int headersCount = getHeaderCount();
        if (headersCount > position) {
            // header view types are their position offset by BASE_HEADER_TYPE
            position += BASE_HEADER_TYPE;
            headerViews.put(position, headers.get(position - BASE_HEADER_TYPE));
            return position;
        }
        position = position - headersCount;
        if (isEmptyShown()) {
            return EMPTY_TYPE;
        }
        // Any position past the end of the wrapped items is the footer, as long as a footer
        // counts.
        if (position >= getWrappedItemCount() && BundleHelper.count(footerView) > 0) {
            return FOOTER_TYPE;
        }
        return getWrappedAdapter().getItemViewType(position);
    }


    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Holders owned by this adapter are never bound. Other holders are bound by the wrapped
        // adapter at the position minus the header count, and any exception it throws is printed
        // and not rethrown.
        if (getWrappedItemCount() > 0 && !(viewHolder instanceof FixedViewHolder)) {
            position = position - getHeaderCount();
            try {
                getWrappedAdapter().onBindViewHolder(viewHolder, position);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // The parameter named position is the view type that getItemViewType returned.
        if (position == EMPTY_TYPE) {
            return new FixedViewHolder(emptyView);
        } else if (position >= BASE_HEADER_TYPE && position < (getHeaderCount() + BASE_HEADER_TYPE)) {
            View view = headerViews.get(position);
            FixedViewHolder holder = new FixedViewHolder(view);
            // header types follow header positions, so a header holder is never reused for another type owner
            holder.setIsRecyclable(false);
            return holder;
        } else if (position == FOOTER_TYPE) {
            return new FixedViewHolder(footerView);
        } else {
            return getWrappedAdapter().onCreateViewHolder(viewGroup, position);
        }

    }


    /**
     * Marks holders for header, footer and empty views, so that onBindViewHolder skips them.
     */
    private static class FixedViewHolder extends ViewBinder {

        public FixedViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * A view that is already a header is ignored, so each view appears at most once.
     */
    public void addHeader(View view) {
        if (headers.contains(view)) {
            return;
        }
        headers.add(view);
        notifyDataSetChanged();
    }


    public RecyclerView.Adapter getWrappedAdapter() {
        if (adapter == null) {
            throw new IllegalStateException("specific type needed!");
        }
        return adapter;
    }

    private int adapterType = 0;

    /**
     * set current adapter type
     *
     * @param type
     */
    public void setAdapterType(int type) {
        // Choosing the type that is already active is a no-op, which avoids registering the
        // observer twice. When switching, the old adapter's observer is removed first so its
        // changes stop being forwarded, and an unregistered type throws.
        if (adapterType == type && adapter != null) return;
        if (adapters.containsKey(type)) {
            if (this.adapter != null) {
                this.adapter.unregisterAdapterDataObserver(dataObserver);
            }
            this.adapter = adapters.get(type);
            this.adapter.registerAdapterDataObserver(dataObserver);
            adapterType = type;
            notifyDataSetChanged();
        } else {
            throw new IllegalArgumentException(type + " type not exist!");
        }
    }


    /**
     * Unlike setEmptyView, this sets no layout params on the new view.
     */
    public void setDefaultEmptyView() {
        this.emptyView = new SimpleEmptyView(context);
    }

    /**
     * @param key     adapter type
     * @param adapter adapter shown for that type
     */
    @SuppressWarnings("unchecked")
    public void registerAdapter(int key, RecyclerView.Adapter adapter) {
        // A repeated key replaces the earlier adapter; registering neither selects the adapter nor
        // observes it.
        adapters.put(key, adapter);
    }

    private Boolean isWrappedAdapterEmpty() {
        return BundleHelper.isEmpty(getWrappedAdapter());
    }

    /**
     * getWrappedAdapter throws IllegalStateException when no type has been chosen.
     */
    public int getWrappedItemCount() {
        return getWrappedAdapter() == null ? 0 : getWrappedAdapter().getItemCount();
    }
}
