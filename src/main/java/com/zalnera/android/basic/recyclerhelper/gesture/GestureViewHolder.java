/*
 * Gives each row its own answers on dragging and swiping. DragItemTouchCallback reads them to
 * build the movement flags, and GestureAdapter reads them when it hooks the long press.
 */
package com.zalnera.android.basic.recyclerhelper.gesture;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A row of a GestureAdapter: says whether it may be dragged (long press on its draggable view) or
 * swiped away.
 */
public abstract class GestureViewHolder extends RecyclerView.ViewHolder {

    public GestureViewHolder(View itemView) {
        super(itemView);
    }

    public abstract boolean canDrag();

    public abstract boolean canSwipe();

    /** The view a long press on starts the drag; null for the whole row. */
    public View getDraggableView() {
        return null;
    }
}
