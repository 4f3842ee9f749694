/*
 * Adds drag-to-reorder to a RecyclerView through an ItemTouchHelper whose callback reads this
 * object's fields. Each accepted step of a drag is forwarded to DragActions.onItemMove. The
 * callback also remembers where the drag began and where it last landed, and reports that pair to
 * OnDragFinishListener once the item is released. The enable flags are read each time the helper
 * asks, so the setters take effect without rebuilding anything.
 */
package com.zalnera.social.util;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class DragTouchHelper {

    public static final String TAG = "RecyclerDragHelper";
    private DragActions dragActions;
    private boolean longPressDragEnabled = true;
    private boolean swipeEnabled = false;
    private OnDragFinishListener dragFinishListener;

    /**
     * Receives the adapter position where a drag started and the position of its last move, once
     * for a drag that moved at least one slot.
     */
    public interface OnDragFinishListener {
        void onDragFinished(int from, int to);
    }

    private ItemTouchHelper touchHelper;

    public DragTouchHelper(DragActions dragActions, RecyclerView recyclerView) {
        this.dragActions = dragActions;
        // touchCallback is an instance field initializer, so it is already assigned when the
        // constructor body passes it here.
        touchHelper = new ItemTouchHelper(touchCallback);
        touchHelper.attachToRecyclerView(recyclerView);
    }

    public void setDragFinishListener(OnDragFinishListener dragFinishListener) {
        this.dragFinishListener = dragFinishListener;
    }

    //lock combine drag move with any swipe, better set swipe locked
    public void setLongPressDragEnabled(boolean longPressDragEnabled) {
        this.longPressDragEnabled = longPressDragEnabled;
    }

    /**
     * Gives callers the underlying helper, for example to start a drag themselves.
     */
    public ItemTouchHelper getTouchHelper() {
        return touchHelper;
    }

    //default not support any swipe action
    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    private ItemTouchHelper.Callback touchCallback = new ItemTouchHelper.Callback() {
        // grid layouts drag in all four directions, linear layouts only up and down; no swipe
        @Override
        public int getMovementFlags(RecyclerView recyclerView,
                RecyclerView.ViewHolder viewHolder) {
            int swipeFlag;
            int dragFlag;
            // GridLayoutManager extends LinearLayoutManager, so the grid test must come first or
            // grids would only drag vertically. Any other layout manager gets no movement at all.
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN |
                        ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                swipeFlag = 0;
            } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                swipeFlag = 0;
            } else {
                dragFlag = swipeFlag = 0;
            }
            return makeMovementFlags(dragFlag, swipeFlag);
        }

        @Override
        public float getMoveThreshold(RecyclerView.ViewHolder viewHolder) {
            return super.getMoveThreshold(viewHolder);
        }

        @Override //off screen to screen's speed
        public int interpolateOutOfBoundsScroll(RecyclerView recyclerView,
                int viewSize,
                int viewSizeOutOfBounds,
                int totalSize,
                long msSinceStartScroll) {
            // Passes a fixed 1700 ms in place of msSinceStartScroll, so the edge auto-scroll speed
            // does not change with how long the item has been held out of bounds.
            return super.interpolateOutOfBoundsScroll(recyclerView, viewSize,
                    viewSizeOutOfBounds, totalSize, 1700);
        }

        @Override //phone drag call back
        public boolean isLongPressDragEnabled() {
            return longPressDragEnabled;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return swipeEnabled;
        }

        //当移动时会调用
        private int fromPosition;
        // Shared across one drag: onSelectedChanged sets fromPosition when the drag begins, and
        // onMoved sets toPosition and moved after each completed move.
        private int toPosition;
        private boolean moved = false;

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcHolder,
                RecyclerView.ViewHolder targetHolder) {
            //得到当拖拽的viewHolder的Position
            dragActions.onItemMove(srcHolder.getAdapterPosition(), targetHolder.getAdapterPosition());
            // Returning true accepts the move, which makes the helper call onMoved below with the
            // new positions.
            return true;
        }

        @Override
        public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {
            super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);
            moved = true;
            toPosition = toPos;
        }

        //状态发生改变是会调用
        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            // The drag state arrives with the picked-up holder, so its adapter position is where
            // the drag started. On release the state is IDLE and the listener fires only if a move
            // happened; dragging row 2 down three slots reports (2, 5).
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                fromPosition = viewHolder.getAdapterPosition();
            }
            if (dragFinishListener != null) {
                //opt:interaction end  when move complete
                if (actionState == ItemTouchHelper.ACTION_STATE_IDLE && moved) {
                    dragFinishListener.onDragFinished(fromPosition, toPosition);
                    moved = false;
                }
            }
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            dragActions.onItemSwiped(viewHolder.getAdapterPosition());
        }
    };

    // drag and swipe action performed here
    public interface DragActions {
        /**
         * Called for every accepted swap during a drag, so one drag can produce several calls.
         */
        void onItemMove(int fromPosition, int toPosition);

        void onItemSwiped(int position);
    }
}
