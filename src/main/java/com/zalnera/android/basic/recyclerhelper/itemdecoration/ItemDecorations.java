/*
 * DividerBuilder collects the color, size, margins and forced orientation, and build() hands them
 * to Divider. Divider reserves size pixels after each item in getItemOffsets (to the right of the
 * item when horizontal, below it otherwise) and paints that strip in onDraw. Both steps skip the
 * adapter's last item. The orientation is read from the layout manager on every call unless
 * horizontal() forced it.
 */
package com.zalnera.android.basic.recyclerhelper.itemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Dividers between the rows of a list: a gap of {@code size} pixels after every row but the last,
 * filled with {@code color} (inset by the margins). In a horizontal list the gap is between the
 * columns.
 */
public final class ItemDecorations {

    private ItemDecorations() {
    }

    public static class DividerBuilder {
        private int color = Color.parseColor("#E5E5E5");
        /**
         * In pixels with no density scaling, so the default is one physical pixel.
         */
        private int size = 1;
        private int marginStart;
        private int marginEnd;
        private boolean horizontal;

        public DividerBuilder(Context context) {
        }

        public DividerBuilder color(int color) {
            this.color = color;
            return this;
        }

        public DividerBuilder size(int size) {
            this.size = size;
            return this;
        }

        /** Insets of the drawn line from the list's left and right (top and bottom when horizontal). */
        public DividerBuilder margin(int start, int end) {
            this.marginStart = start;
            this.marginEnd = end;
            return this;
        }

        /** Dividers between columns, whatever the layout manager says. */
        public DividerBuilder horizontal() {
            this.horizontal = true;
            return this;
        }

        public RecyclerView.ItemDecoration build() {
            return new Divider(color, size, marginStart, marginEnd, horizontal);
        }
    }

    static class Divider extends RecyclerView.ItemDecoration {
        private final Paint paint = new Paint();
        private final int size;
        private final int marginStart;
        private final int marginEnd;
        private final boolean forceHorizontal;

        Divider(int color, int size, int marginStart, int marginEnd, boolean forceHorizontal) {
            this.forceHorizontal = forceHorizontal;
            this.size = size;
            this.marginStart = marginStart;
            this.marginEnd = marginEnd;
            paint.setColor(color);
        }

        private boolean horizontal(RecyclerView parent) {
            RecyclerView.LayoutManager lm = parent.getLayoutManager();
            // && binds tighter than ||, so forceHorizontal on its own is enough. A grid counts as
            // a LinearLayoutManager here and follows its orientation.
            return forceHorizontal || lm instanceof LinearLayoutManager && ((LinearLayoutManager) lm).getOrientation() == LinearLayoutManager.HORIZONTAL;
        }

        private static boolean isLast(View view, RecyclerView parent) {
            // With no adapter, every view counts as last and gets no divider. A view being removed
            // has NO_POSITION (-1) and only counts as last when the adapter is empty.
            int position = parent.getChildAdapterPosition(view);
            RecyclerView.Adapter adapter = parent.getAdapter();
            return adapter == null || position == adapter.getItemCount() - 1;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Leaving the last item without an offset keeps the list from ending in a blank
            // divider.
            if (isLast(view, parent)) {
                outRect.set(0, 0, 0, 0);
            } else if (horizontal(parent)) {
                outRect.set(0, 0, size, 0);
            } else {
                outRect.set(0, 0, 0, size);
            }
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // Skips drawing when the colour is fully transparent, but getItemOffsets still
            // reserves the gaps, which then stay empty.
            if (paint.getColor() == Color.TRANSPARENT || paint.getAlpha() == 0) return;
            boolean horizontal = horizontal(parent);
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (isLast(child, parent)) continue;
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
                if (horizontal) {
                    // The strip begins where the child's right margin ends and follows the child's
                    // translation, so it moves with a row during a drag or an item animation.
                    int left = child.getRight() + lp.rightMargin + Math.round(child.getTranslationX());
                    // Spans the list's height inside its padding, less marginStart at the top and
                    // marginEnd at the bottom.
                    c.drawRect(left, parent.getPaddingTop() + marginStart, left + size,
                            parent.getHeight() - parent.getPaddingBottom() - marginEnd, paint);
                } else {
                    // The strip begins below the child's bottom margin and follows the child's
                    // vertical translation.
                    int top = child.getBottom() + lp.bottomMargin + Math.round(child.getTranslationY());
                    // Spans the width inside the padding, less marginStart on the left and
                    // marginEnd on the right.
                    c.drawRect(parent.getPaddingLeft() + marginStart, top,
                            parent.getWidth() - parent.getPaddingRight() - marginEnd, top + size, paint);
                }
            }
        }
    }
}
