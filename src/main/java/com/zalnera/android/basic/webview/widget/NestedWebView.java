/*
 * Lets a WebView take part in support-library nested scrolling, so a scrolling parent can take
 * vertical drag distance before and after the page scrolls. Each constructor creates a
 * NestedScrollingChildHelper, and every nested-scroll method forwards to it. onTouchEvent drives
 * the helper: a down starts a vertical nested scroll, each move offers the drag to the parent
 * first and reports any leftover past the page top, and up, cancel or a second pointer stop it.
 * lastMotionY and nestedOffsetY carry finger position and view shift from one event to the next.
 */
package com.zalnera.android.basic.webview.widget;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NestedWebView extends WSCNWebView implements NestedScrollingChild {

    public static final String TAG = NestedWebView.class.getSimpleName();

    private NestedScrollingChildHelper nestedScrollingHelper;

    /**
     * Reused buffers; y is index 1. As passed below, scrollOffset receives the distance the parent
     * consumed and scrollConsumed the view's shift in the window.
     */
    private final int[] scrollConsumed = new int[2];
    private final int[] scrollOffset = new int[2];

    private int lastMotionY;
    /**
     * Total y shift of the view in the window since the last down, added to each event so its
     * coordinates stay as if the view had not moved.
     */
    private int nestedOffsetY;

    public NestedWebView(Context context) {
        super(context);
        initNestedScrolling();
    }

    public NestedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initNestedScrolling();
    }

    public NestedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initNestedScrolling();
    }

    private void initNestedScrolling() {
        nestedScrollingHelper = new NestedScrollingChildHelper(this);
        // Nested scrolling starts enabled; setNestedScrollingEnabled can turn it off later.
        nestedScrollingHelper.setNestedScrollingEnabled(true);
    }

    // Nested Scroll implements

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return nestedScrollingHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return nestedScrollingHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return nestedScrollingHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed,
                                        int dyUnconsumed, int[] offsetInWindow) {
        return nestedScrollingHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed,
                dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return nestedScrollingHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return nestedScrollingHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //复制一份事件 用于滚动时的偏移
        MotionEvent vtev = MotionEvent.obtain(event);

        //按下时重置嵌套滚动累计的偏移量
        final int action = MotionEventCompat.getActionMasked(event);
        if (action == MotionEvent.ACTION_DOWN) {
            nestedOffsetY = 0;
        }
        // Rounded to the nearest pixel and read before the shift below, so 120.6 gives 121.
        int eventY = (int) (event.getY() + 0.5f);
        // This changes the incoming event. vtev was copied before it, so it gets the same shift
        // here.
        event.offsetLocation(0, nestedOffsetY);
        vtev.offsetLocation(0, nestedOffsetY);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastMotionY = eventY;
                //启动NestedScroll 并告知父View 想滚动
                startNestedScroll(SCROLL_AXIS_VERTICAL);
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_MOVE:
                /**
                 * 开始滚动 并将滚动距离dispatch出去给父View
                 */
                int deltaY = lastMotionY - eventY;
                if (dispatchNestedPreScroll(0, deltaY, scrollOffset, scrollConsumed)) {
                    // If the parent took -10, scrollOffset[1] is -10 and deltaY becomes -20, while
                    // vtev moves by however far the view shifted in the window.
                    deltaY -= scrollOffset[1];
                    vtev.offsetLocation(0, scrollConsumed[1]);
                    nestedOffsetY += scrollConsumed[1];
                }
                //处理滚动之后的事件偏移
                int oldY  = getScrollY();
                // Subtracting the window shift keeps the next delta measured against the same
                // finger position after the view moves.
                lastMotionY = eventY - scrollConsumed[1];
                if (deltaY < 0) {
                    // Example: oldY 15 and deltaY -20 give newScrollY 0, dyConsumed -15 and
                    // dyUnconsumed -5 offered to the parent; upward drags report no leftover.
                    final int newScrollY = Math.max(0, oldY + deltaY);
                    final int dyConsumed = newScrollY - oldY;
                    final int dyUnconsumed = deltaY - dyConsumed;
                    if (dispatchNestedScroll(0, dyConsumed, 0, dyUnconsumed, scrollConsumed)) {
                        lastMotionY -= scrollConsumed[1];
                        vtev.offsetLocation(0, scrollConsumed[1]);
                        nestedOffsetY += scrollConsumed[1];
                    }
                }
                // WebView scrolls from vtev, whose y includes each window shift, so it sees the
                // finger's movement relative to the moved view; vtev is recycled only in this
                // branch.
                boolean handled = super.onTouchEvent(vtev);
                vtev.recycle();
                return handled;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            // A second finger going down ends the nested scroll, while a pointer going up leaves
            // it running.
            case MotionEvent.ACTION_POINTER_DOWN:
                stopNestedScroll();
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_POINTER_UP:
                return super.onTouchEvent(event);
        }
        // Other actions never reach WebView and are reported as unhandled.
        return false;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        nestedScrollingHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return nestedScrollingHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        nestedScrollingHelper.stopNestedScroll();
    }
}
