/*
 * Lays rows out as headers, then the data (or the single empty view while the data is empty and
 * one is set), then footers. Each header, footer and the empty view gets its own view type counted
 * up from Integer.MIN_VALUE, which maps back to the view. onCreateViewHolder uses that map to wrap
 * the view in a plain holder, and onBindViewHolder uses it to skip the row. Data types come from
 * getItemDataType, and data positions are adapter positions minus the header count. Click
 * listeners are wired when holders are created, and in a grid every fixed row spans the full
 * width.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.zalnera.android.basic.widget.SimpleEmptyView;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * List adapter over a list of items, with header and footer views around the items and an optional
 * empty view shown in their place while there are none. Subclasses create and bind the item rows
 * (onCreateDataHolder / onBindDataHolder / getItemDataType, positions counted in the data); taps
 * on a row, a long press and taps on the holder's child views go to the ItemClickListener with the
 * adapter position.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> implements EmptyAware {

    /**
     * The lowest int, far from the types data rows normally use; header and footer types count up
     * from just above it.
     */
    private static final int TYPE_EMPTY = Integer.MIN_VALUE;

    protected final Context mContext;
    protected final List<T> mData = new ArrayList<>();
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    /**
     * Keyed by identity, so two views that are equal still get separate types; a view keeps its
     * type for the adapter's life, even after it is removed.
     */
    private final Map<View, Integer> fixedTypes = new IdentityHashMap<>();
    private final SparseArray<View> fixedViews = new SparseArray<>();
    /**
     * Incremented for every new header or footer view and never reused, so the first one gets
     * Integer.MIN_VALUE + 1.
     */
    private int nextFixedType = TYPE_EMPTY + 1;
    private View emptyView;
    private ItemClickListener itemClickListener;

    public BaseAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Creates the holder for a data row of the given type; the adapter then wires its click
     * listeners.
     */
    public abstract BaseViewHolder<?> onCreateDataHolder(ViewGroup parent, int viewType);

    /** Binds item {@code position} of the data; by default hands the item to the holder. */
    @SuppressWarnings("unchecked")
    public void onBindDataHolder(BaseViewHolder<?> holder, int position) {
        ((BaseViewHolder) holder).setData2(getItem(position));
    }

    /**
     * Overloads by holder type: the BaseCleverHolder one falls through to the ViewBinder one,
     * which falls through to the BaseViewHolder one, so a subclass can override at whichever level
     * it needs.
     */
    public void onBindDataHolder(ViewBinder<?> holder, int position) {
        onBindDataHolder((BaseViewHolder<?>) holder, position);
    }

    public void onBindDataHolder(BaseCleverHolder<?> holder, int position) {
        onBindDataHolder((ViewBinder<?>) holder, position);
    }

    /** View type of item {@code positionInData}. */
    public int getItemDataType(int positionInData) {
        // A single data type by default; subclasses with several row kinds must not return values
        // already taken by fixed rows, which count up from Integer.MIN_VALUE.
        return 0;
    }

    // ---- data

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    public void setData(List<T> data) {
        // Passing the adapter's own list would clear it before copying it back, so that case only
        // redraws.
        if (data != mData) {
            mData.clear();
            if (data != null) mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        // Null adds nothing but still redraws.
        if (data != null) mData.addAll(data);
        notifyDataSetChanged();
    }

    /** A first page replaces the rows (replace), a further page is appended. */
    public void setItems(List<T> items, boolean replace) {
        // For example, with 20 rows, 10 items given with replace true leave 10 rows, and with
        // replace false leave 30.
        if (replace) {
            setData(items);
        } else {
            addData(items);
        }
    }

    public void add(int index, T item) {
        mData.add(index, item);
        // Redraws every row, not just the inserted one.
        notifyDataSetChanged();
    }

    public void remove(T item) {
        if (mData.remove(item)) notifyDataSetChanged();
    }

    public void addItem(T item) {
        add(mData.size(), item);
    }

    /** Moves {@code item} (appended if absent) to the head of the list. */
    public void moveItemToTop(T item) {
        // Removes the first equal item if there is one; the item is then inserted at index 0 in
        // either case.
        mData.remove(item);
        add(0, item);
    }

    /** Puts {@code item} in place of the equal item in the list and redraws it. */
    public void refreshItem(T item) {
        int index = mData.indexOf(item);
        if (index < 0) return;
        mData.set(index, item);
        // Adapter positions include the headers: with 2 headers, data index 3 is row 5.
        notifyItemChanged(headers.size() + index);
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    @Override
    public boolean isEmpty() {
        return mData.isEmpty();
    }

    // ---- headers, footers, empty view

    public void addHeaderView(View view) {
        // A view already present is not added twice.
        if (headers.contains(view)) return;
        headers.add(view);
        notifyDataSetChanged();
    }

    public void removeHeaderView(View view) {
        if (headers.remove(view)) notifyDataSetChanged();
    }

    public int getHeaderCount() {
        return headers.size();
    }

    public void addFooterView(View view) {
        if (footers.contains(view)) return;
        footers.add(view);
        notifyDataSetChanged();
    }

    public void removeFooterView(View view) {
        if (footers.remove(view)) notifyDataSetChanged();
    }

    public int getFooterCount() {
        return footers.size();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        notifyDataSetChanged();
    }

    public View getEmptyView() {
        return emptyView;
    }

    /** Sets the standard empty view (a SimpleEmptyView) and returns it. */
    public SimpleEmptyView createEmptyView() {
        SimpleEmptyView view = new SimpleEmptyView(mContext);
        view.setMessage("暂无内容");
        setEmptyView(view);
        return view;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private boolean showsEmptyView() {
        // An empty list with no empty view shows only headers and footers.
        return mData.isEmpty() && emptyView != null;
    }

    private int dataRows() {
        // The empty view takes one row in place of the data.
        return showsEmptyView() ? 1 : mData.size();
    }

    private int fixedType(View view) {
        Integer type = fixedTypes.get(view);
        if (type == null) {
            // The first time a view is seen it gets the next type, and both maps are filled so
            // either side can be looked up.
            type = nextFixedType++;
            fixedTypes.put(view, type);
            fixedViews.put(type, view);
        }
        return type;
    }

    private boolean isFixedType(int viewType) {
        // TYPE_EMPTY is checked on its own because the empty view is never put in fixedViews.
        return viewType == TYPE_EMPTY || fixedViews.get(viewType) != null;
    }

    // ---- RecyclerView.Adapter

    @Override
    public int getItemCount() {
        // For example, 1 header, no data with an empty view set, and 2 footers give 1 + 1 + 2 = 4
        // rows.
        return headers.size() + dataRows() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) return fixedType(headers.get(position));
        int p = position - headers.size();
        // Trace with 2 headers and 3 items: position 1 is a header, position 4 gives p = 2, the
        // last item, and position 5 gives p = 3, which is footer 0.
        if (p < dataRows()) return showsEmptyView() ? TYPE_EMPTY : getItemDataType(p);
        return fixedType(footers.get(p - dataRows()));
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY || fixedViews.get(viewType) != null) {
            View view = viewType == TYPE_EMPTY ? emptyView : fixedViews.get(viewType);
            // A view can have only one parent, so it is taken out of any earlier parent before it
            // is wrapped again.
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
            if (view.getLayoutParams() == null) {
                // Rows without layout params fill the width and wrap their content's height.
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new BaseViewHolder<>(view);
        }
        final BaseViewHolder<?> holder = onCreateDataHolder(parent, viewType);
        // Row taps and long presses are wired only if a listener is set before the holder is
        // created; holders made earlier keep no row listener.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                int position = holder.getAdapterPosition();
                // The listener is checked again and the position read at click time; NO_POSITION
                // means the row was removed.
                if (itemClickListener != null && position != RecyclerView.NO_POSITION) itemClickListener.onItemClick(v, position);
            });
            holder.itemView.setOnLongClickListener(v -> {
                int position = holder.getAdapterPosition();
                // Returning false lets the long press go on to other handlers.
                if (itemClickListener == null || position == RecyclerView.NO_POSITION) return false;
                itemClickListener.onItemLongClick(v, position);
                return true;
            });
        }
        // Child views are wired whether or not a listener is set, since it is looked up at click
        // time; ids not found in the row are skipped.
        for (int id : holder.bindItemChildClick()) {
            View child = holder.itemView.findViewById(id);
            if (child == null) continue;
            child.setOnClickListener(v -> {
                int position = holder.getAdapterPosition();
                if (itemClickListener != null && position != RecyclerView.NO_POSITION) itemClickListener.onItemChildClick(v, position);
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Headers, footers and the empty view carry their own content and are never bound.
        if (isFixedType(holder.getItemViewType())) return;
        int p = position - headers.size();
        // The most specific holder type is tested first: BaseCleverHolder is a ViewBinder, so
        // testing ViewBinder first would skip its overload.
        if (holder instanceof BaseCleverHolder) {
            onBindDataHolder((BaseCleverHolder<?>) holder, p);
        } else if (holder instanceof ViewBinder) {
            onBindDataHolder((ViewBinder<?>) holder, p);
        } else {
            onBindDataHolder((BaseViewHolder<?>) holder, p);
        }
    }

    /** Headers, footers and the empty view take a whole row of a grid. */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
            // The previous lookup is kept, so data rows keep the span sizes already set for them.
            final GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Positions outside the adapter get one span instead of being looked up.
                    if (position < 0 || position >= getItemCount()) return 1;
                    // Fixed rows take every span of the grid, for example 3 in a grid of 3
                    // columns.
                    return isFixedType(getItemViewType(position)) ? grid.getSpanCount() : lookup.getSpanSize(position);
                }
            });
        }
    }
}
