/*
 * A vertical LinearLayout that makes its last child as tall as the layout itself. The children
 * therefore overflow by the header's height, and that overflow becomes maxY, the range the layout
 * scrolls its own content in. onInterceptTouchEvent takes a vertical drag away from the children
 * only while the header can still move in that direction. onTouchEvent then scrolls by each move
 * and starts a Scroller fling on release, and computeScroll steps the fling. Every scroll passes
 * through the clamped scrollTo and is reported to the OnScrollListener together with maxY.
 */
package com.zalnera.android.basic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * A header over a scrolling content (its last child, e.g. a ViewPager of lists): scrolling up first
 * scrolls the header away, then the content scrolls; scrolling down scrolls the content back to
 * its top (ScrollHelper tells when it is there) before the header comes back.
 */
public class ScrollableLayout extends LinearLayout {

    public interface OnScrollListener {
        void onScrollChanged(int scrollY, int maxY);
    }

    /**
     * Asked whether the content has reached its top; callers set it up through getHelper.
     */
    private final ScrollHelper helper = new ScrollHelper();
    private final Scroller scroller;
    private final int touchSlop;
    private final int minimumVelocity;
    private final int maximumVelocity;
    private VelocityTracker velocityTracker;
    private OnScrollListener onScrollListener;
    private float downY;
    private float lastY;
    private boolean dragging;
    /**
     * How far the layout can scroll, that is, how much taller the stacked children are than the
     * layout; updated on every measure.
     */
    private int maxY;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public ScrollHelper getHelper() {
        return helper;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    public int getMaxY() {
        return maxY;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // the content gets the whole height, so the layout is taller than its window by the header
        int height = MeasureSpec.getSize(heightMeasureSpec);
        View content = getChildAt(getChildCount() - 1);
        if (content != null) {
            LayoutParams lp = (LayoutParams) content.getLayoutParams();
            // Gives the content exactly the layout's height and drops its weight, so the fixed
            // height is used as is.
            lp.height = height;
            lp.weight = 0;
        }
        // Measures with no height limit, so the header and the full-height content stack at their
        // own sizes.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // Example: a 1920px layout with a 600px header measures 2520px tall, so maxY is 600.
        maxY = Math.max(0, getMeasuredHeight() - height);
        // Reports the given height rather than the stacked one, so the extra part is reached by
        // scrolling.
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    private boolean headerShown() {
        // True while any part of the header is still on screen.
        return getScrollY() < maxY;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                // A new touch stops a running fling at once.
                if (!scroller.isFinished()) scroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Past the touch slop, the drag is taken only when moving up while the header
                // still shows, or when moving down while the header is partly hidden and the
                // content is at its top. Otherwise the child keeps the events.
                if (Math.abs(dy) > touchSlop) {
                    boolean up = dy < 0;
                    if ((up && headerShown()) || (!up && getScrollY() > 0 && helper.isAtTop())) {
                        dragging = true;
                        // Scrolling starts from this point, so the slop distance is not applied as
                        // a jump.
                        lastY = ev.getY();
                    }
                }
                break;
        }
        // Returning true sends the following events to onTouchEvent; it stays true until up or
        // cancel.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // One tracker per gesture, obtained on first use and recycled on up or cancel.
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                // Moving the finger up scrolls the content up: lastY 500 to y 480 scrolls by 20.
                scrollBy(0, Math.round(lastY - y));
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                int velocity = Math.round(velocityTracker.getYVelocity());
                if (Math.abs(velocity) > minimumVelocity) {
                    // Flings between 0 and maxY. The velocity is negated because a downward finger
                    // (positive velocity) must lower scrollY.
                    scroller.fling(0, getScrollY(), 0, -velocity, 0, 0, 0, maxY);
                    postInvalidateOnAnimation();
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Also reached after a fling starts, since the up case falls through to here.
                velocityTracker.recycle();
                velocityTracker = null;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Each frame moves to the Scroller's current position and asks for another frame until
            // the fling ends.
            scrollTo(0, scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // Clamps every scroll, including scrollBy and fling frames, to 0..maxY: with maxY 600,
        // scrollTo(0, 700) ends at 600 and scrollTo(0, -5) ends at 0.
        int clamped = Math.max(0, Math.min(y, maxY));
        super.scrollTo(x, clamped);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Passes the new scrollY together with maxY, so listeners can work out how much of the
        // header is hidden.
        if (onScrollListener != null) onScrollListener.onScrollChanged(t, maxY);
    }
}
