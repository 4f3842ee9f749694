/*
 * Tells an ItemTouchHelper which GestureViewHolder rows may be dragged or swiped, and in which
 * directions, then carries the results into the adapter. A drag step becomes adapter.onItemMove,
 * and a finished swipe removes the item from the adapter's mData and notifies the removal. Drag
 * directions follow the layout manager given to setLayoutManager, or else the RecyclerView's own,
 * read again on every call. Long-press dragging is off here, so drags begin only through
 * ItemDragStarter.
 */
package com.zalnera.android.basic.recyclerhelper.gesture;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * ItemTouchHelper callback for a GestureAdapter: rows that can be dragged move in every direction
 * of a grid (along the list otherwise) and the adapter reorders its items; rows that can be swiped
 * are swiped sideways.
 */
public class DragItemTouchCallback extends ItemTouchHelper.Callback {

    /**
     * Shared with GestureAdapter: onMove goes through its onItemMove, but onSwiped edits its mData
     * directly.
     */
    private final GestureAdapter<?, ?> adapter;
    /**
     * When set, decides the drag directions in place of the RecyclerView's layout manager; null
     * falls back to the RecyclerView's.
     */
    private RecyclerView.LayoutManager layoutManager;
    /**
     * False by default, so no row can be dragged until setDragEnabled(true), whatever canDrag
     * answers.
     */
    private boolean dragEnabled;

    public DragItemTouchCallback(GestureAdapter<?, ?> adapter) {
        this.adapter = adapter;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Rows that are not GestureViewHolders get no flags, so they can be neither dragged nor
        // swiped.
        if (!(viewHolder instanceof GestureViewHolder)) return 0;
        GestureViewHolder holder = (GestureViewHolder) viewHolder;
        int dragFlags = 0;
        if (dragEnabled && holder.canDrag()) {
            RecyclerView.LayoutManager lm = layoutManager != null ? layoutManager : recyclerView.getLayoutManager();
            // GridLayoutManager extends LinearLayoutManager, so it has to be tested first;
            // otherwise a grid would get only one drag axis.
            if (lm instanceof GridLayoutManager) {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            } else if (lm instanceof LinearLayoutManager && ((LinearLayoutManager) lm).getOrientation() == LinearLayoutManager.HORIZONTAL) {
                dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            } else {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            }
        }
        // START and END follow the layout direction, so the swipe is sideways in both
        // left-to-right and right-to-left layouts.
        int swipeFlags = holder.canSwipe() ? ItemTouchHelper.START | ItemTouchHelper.END : 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Dropping onto a row that cannot itself be dragged is refused, so such rows never get
        // pushed aside. Targets that are not GestureViewHolders are accepted.
        if (target instanceof GestureViewHolder && !((GestureViewHolder) target).canDrag()) return false;
        // The adapter returns false for a position outside its list, for example NO_POSITION (-1)
        // while a layout is pending, and ItemTouchHelper then treats the move as not made.
        return adapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getAdapterPosition();
        // Skips NO_POSITION (-1) and any position that is past the end because the list has
        // shrunk.
        if (position < 0 || position >= adapter.mData.size()) return;
        adapter.mData.remove(position);
        adapter.notifyItemRemoved(position);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // drags start from the rows' draggable views (ItemDragStarter)
        return false;
    }
}
