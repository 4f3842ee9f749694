/*
 * Holds the rows' items in mData and reorders that list while a drag passes over rows;
 * DragItemTouchCallback also removes items from mData on a swipe. Binding a draggable row puts a
 * long-press listener on its handle, and the listener hands the row to the ItemDragStarter. Each
 * step of the drag then arrives in onItemMove, which shifts the item, notifies the RecyclerView
 * and then the move listener. setDragStarter has to be called before rows are bound, or no long
 * press is hooked.
 */
package com.zalnera.android.basic.recyclerhelper.gesture;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ItemMoveListener;

/**
 * Adapter whose rows can be reordered by dragging: a long press on a row's draggable view starts
 * the drag (ItemDragStarter), DragItemTouchCallback moves the item (onItemMove) and the move
 * listener hears of it.
 */
public abstract class GestureAdapter<T, VH extends GestureViewHolder> extends RecyclerView.Adapter<VH> {

    protected List<T> mData = new ArrayList<>();
    private ItemDragStarter dragStarter;
    private ItemMoveListener moveListener;

    public void setDragStarter(ItemDragStarter dragStarter) {
        this.dragStarter = dragStarter;
    }

    public void setOnItemMoveListener(ItemMoveListener listener) {
        this.moveListener = listener;
    }

    /** The number of items (rows such as an "add" cell not counted). */
    public int getRealCount() {
        return mData.size();
    }

    public List<T> getData() {
        return mData;
    }

    public boolean add(T item) {
        boolean added = mData.add(item);
        // Rebinds every row instead of notifying a single insertion.
        notifyDataSetChanged();
        return added;
    }

    public void addData(List<T> items) {
        mData.addAll(items);
        notifyDataSetChanged();
    }

    /** Moves the item at {@code from} to {@code to}; false when either is not an item. */
    public boolean onItemMove(int from, int to) {
        // Both positions must lie inside mData, so -1 (NO_POSITION) or a position past the end
        // fails here.
        if (from < 0 || to < 0 || from >= mData.size() || to >= mData.size()) return false;
        // Adjacent swaps shift every item between from and to by one place, the same as removing
        // the item and inserting it again. Moving 0 to 2 in [a,b,c] gives [b,c,a], not the plain
        // exchange [c,b,a].
        if (from < to) {
            for (int i = from; i < to; i++) Collections.swap(mData, i, i + 1);
        } else {
            for (int i = from; i > to; i--) Collections.swap(mData, i, i - 1);
        }
        notifyItemMoved(from, to);
        if (moveListener != null) moveListener.onItemMoved(from, to);
        return true;
    }

    @Override
    public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
        // The base method forwards to the two-argument onBindViewHolder that the subclass
        // implements, so the row is bound before its handle is hooked.
        super.onBindViewHolder(holder, position, payloads);
        if (holder.canDrag() && dragStarter != null) {
            // A row without its own draggable view uses the whole row as its handle.
            View handle = holder.getDraggableView() != null ? holder.getDraggableView() : holder.itemView;
            handle.setOnLongClickListener(v -> {
                dragStarter.startDrag(holder);
                return true;
            });
        }
    }
}
