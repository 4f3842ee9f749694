/*
 * Hosts rule items as a single-choice group, laid out either as a plain LinearLayout or, when the
 * layoutMode attribute selects grid mode, as rows of colCount equal-width columns. In grid mode,
 * onMeasure first lets LinearLayout measure the group. Then calculateGridHeight re-measures each
 * child at one column's width and sums row heights, and onLayout places children from those sizes
 * through layoutChildren. A hierarchy listener wires each added RuleItemView to one shared click
 * listener, which keeps at most one item checked through checkedItem and reports the new id to the
 * registered OnRuleCheckedListener.
 */
package com.zalnera.social.ui.circle.create.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.IdRes;
import android.support.annotation.Px;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zalnera.social.R;

public class RuleGroupView extends LinearLayout {

    /**
     * The item currently checked, or null; both the click listener and setCheckedById uncheck it
     * before replacing it, which keeps the single-choice rule.
     */
    private RuleItemView checkedItem;
    private RuleHierarchyListener hierarchyListener;

    private View.OnClickListener itemClickListener;
    /**
     * Values of the layoutMode attribute: 0 keeps LinearLayout's own measuring and layout, 1
     * switches to the grid path.
     */
    public static final int MODE_LINEAR = 0;
    public static final int MODE_GRID = 1;

    private int layoutMode;
    /**
     * Columns per row in grid mode; it is read only when layoutMode is grid, so it stays 0 in
     * linear mode.
     */
    private int colCount;

    public RuleGroupView(Context context) {
        this(context, null);
    }


    /**
     * Notified after a click checks an item, with this group and that item's view id.
     */
    public interface OnRuleCheckedListener {
        void onRuleChecked(RuleGroupView group, @IdRes int checkedId);
    }

    public RuleGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public RuleGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RuleGroupView);
        layoutMode = typedArray.getInt(R.styleable.RuleGroupView_layoutMode, MODE_LINEAR);
        if (layoutMode == MODE_GRID) {
            // -1 marks an absent colCount, so grid mode without that attribute fails at inflation
            // with IllegalArgumentException.
            colCount = typedArray.getInt(R.styleable.RuleGroupView_colCount, -1);
            if (colCount == -1) {
                throw new IllegalArgumentException("if you set layoutMode is gird,you must set colCount  > 0!!!");
            }
        }
        typedArray.recycle();
        // Runs at the end of construction, before inflation adds the XML children, so the
        // hierarchy listener sees every one of them.
        setupListeners();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Linear mode delegates entirely to LinearLayout; grid mode ignores the orientation and
        // positions children itself.
        if (layoutMode == MODE_LINEAR) {
            super.onLayout(changed, l, t, r, b);
        } else {
            layoutChildren();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);//计算宽和正确性的子view的高
        // Grid mode keeps the width LinearLayout just measured, since calculateGridHeight divides
        // getMeasuredWidth() by colCount, and replaces the height with the summed row heights plus
        // vertical padding.
        if (layoutMode == MODE_GRID) {
            int gridHeight = calculateGridHeight(widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(getMeasuredWidth(), gridHeight + getPaddingTop() + getPaddingBottom());
        }
    }

    /**
     * Places children left to right from x 0 and moves down a row after each colCount-th index;
     * with colCount 3 and 300 px children, indices 0, 1, 2 go to x 0, 300, 600 and index 3 starts
     * at x 0 one row lower. Each child sits below its row top by its top margin, at the size from
     * the last measure pass.
     */
    private void layoutChildren() {
        int start = 0, top = 0, end, bottom, childMeasuredWidth, childMeasureHeight, rowHeight = 0;
        MarginLayoutParams params = null;
        int itemCount = getChildCount();
        for (int i = 0; i < itemCount; i++) {
            View child = getChildAt(i);
            params = (MarginLayoutParams) child.getLayoutParams();
            childMeasureHeight = child.getMeasuredHeight();
            childMeasuredWidth = child.getMeasuredWidth();
            if (child.getVisibility() != View.GONE) {
                int childTop = top + params.topMargin;
                end = start + child.getMeasuredWidth();
                bottom = childTop + child.getMeasuredHeight();
                child.layout(start, childTop, end, bottom);
                // The row height advances by the tallest child (height plus margins) in the row.
                rowHeight = Math.max(rowHeight, childMeasureHeight + params.topMargin + params.bottomMargin);
                if (i % colCount == colCount - 1) { //到了一行末尾或最后一个item
                    top += rowHeight;
                    rowHeight = 0;
                    start = 0;
                } else if (i == itemCount - 1) {
                    top += rowHeight;
                    rowHeight = 0;
                    start = 0;
                } else {
                    // The next column starts where this child ends; horizontal margins are not
                    // added.
                    start += childMeasuredWidth;
                }
            }
        }
    }

    @Override
    public void scrollTo(@Px int x, @Px int y) {
        super.scrollTo(x, y);
    }

    /**
     * Only one listener is kept; a new call replaces the previous one, and null stops
     * notifications.
     */
    public void setCheckedChangeListener(OnRuleCheckedListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }

    private OnRuleCheckedListener checkedChangeListener;

    private void setupListeners() {
        // One instance is shared by every item; clicking the item that is already checked unchecks
        // it, rechecks it and notifies again.
        itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkedItem != null) {
                    checkedItem.setChecked(false);
                }
                // The cast holds because the hierarchy listener attaches this listener only to
                // RuleItemView children.
                checkedItem = (RuleItemView) v;
                checkedItem.setChecked(true);
                if (checkedChangeListener != null) {
                    checkedChangeListener.onRuleChecked(RuleGroupView.this, v.getId());
                }
            }
        };
        hierarchyListener = new RuleHierarchyListener();
        // ViewGroup keeps a single hierarchy listener, so a later setOnHierarchyChangeListener
        // call on this group would replace it and leave new items unwired.
        super.setOnHierarchyChangeListener(hierarchyListener);
    }

    /**
     * Checks the descendant with the given id and unchecks the previous item, without calling the
     * OnRuleCheckedListener; an id that matches nothing leaves no item checked.
     */
    public void setCheckedById(@IdRes int id, boolean quiet) {
        if (checkedItem != null) {
            checkedItem.setChecked(false);
        }
        checkedItem = (RuleItemView) findViewById(id);
        if (checkedItem != null) {
            checkedItem.setChecked(true);
        }
    }

    /**
     * Re-measures every child at exactly getMeasuredWidth() / colCount wide, so a 900 px group
     * with colCount 3 gives 300 px columns. Heights follow each child's layout height against the
     * parent spec, less padding and vertical margins.
     */
    private int calculateGridHeight(int widthMeasureSpec, int heightMeasureSpec) {
        int itemCount = getChildCount();
        View child = null;
        int totalHeight = 0, maxHeight = 0;
        MarginLayoutParams params = null;
        for (int i = 0; i < itemCount; i++) {
            child = getChildAt(i);
            params = (MarginLayoutParams) child.getLayoutParams();
            child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth() / colCount, MeasureSpec.EXACTLY),
                    getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom() + params.topMargin + params.bottomMargin, params.height));
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight() + params.topMargin + params.bottomMargin);
            // The tracked height is added once per row, at each row's last column and at the final
            // child, so 7 children in 3 columns add it three times.
            if (i % colCount == colCount - 1 || i == itemCount - 1) {
                totalHeight += maxHeight;
            }
        }
        return totalHeight;
    }

    private class RuleHierarchyListener implements OnHierarchyChangeListener {
        @Override
        public void onChildViewAdded(View parent, View child) {
            if (parent == RuleGroupView.this && child instanceof RuleItemView) {
                // A generated id lets the click callback report a usable id and lets
                // setCheckedById find the item.
                if (child.getId() == View.NO_ID) {
                    child.setId(View.generateViewId());
                }
                RuleItemView button = (RuleItemView) child;
                // An item already checked when added becomes checkedItem, so the next click
                // unchecks it; if several arrive checked, the last one added is tracked.
                if (button.isChecked()) {
                    checkedItem = button;
                }
                child.setOnClickListener(itemClickListener);
            }
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
            if (parent == RuleGroupView.this && child instanceof RuleItemView) {
                // Detaching the click listener keeps a removed item from changing this group's
                // selection.
                child.setOnClickListener(null);
            }
        }
    }


}
