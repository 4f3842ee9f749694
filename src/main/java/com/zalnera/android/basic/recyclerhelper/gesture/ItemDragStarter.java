/*
 * Lets GestureAdapter start a drag from a long press without holding the ItemTouchHelper itself.
 * The helper must be the one attached to the RecyclerView.
 */
package com.zalnera.android.basic.recyclerhelper.gesture;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Starts dragging a row with an ItemTouchHelper.
 */
public class ItemDragStarter {

    private final ItemTouchHelper touchHelper;

    public ItemDragStarter(ItemTouchHelper touchHelper) {
        this.touchHelper = touchHelper;
    }

    public void startDrag(RecyclerView.ViewHolder holder) {
        touchHelper.startDrag(holder);
    }
}
