/*
 * Makes a TextView scroll its text vertically by dragging and flinging. onTouchEvent passes events
 * to handleTouchEvent only when the text is taller than the view. Drags and flings both move the
 * shared Scroller, and invalidate makes the view redraw. On each redraw computeScroll reads the
 * Scroller's position, clamps it between 0 and the text's overflow, and applies it with scrollTo.
 * The velocity tracker lives from the first handled event until ACTION_UP recycles it.
 */
package com.zalnera.social.ui.circle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

public class ScrollTextView extends TextView {

    /**
     * Marks that no pointer is being tracked; Android pointer ids are never negative, so -1 can't
     * collide with a real one.
     */
    private static final int INVALID_POINTER_ID = -1;
    private Scroller scroller;

    private int activePointerId = INVALID_POINTER_ID;
    private VelocityTracker velocityTracker;

    /**
     * Y of the tracked pointer at the last applied scroll step, not at the last event, so moves
     * below the touch slop add up until one exceeds it.
     */
    private float lastTouchY;

    private int touchSlop;
    private int maxFlingVelocity;
    private int minFlingVelocity;
    private boolean isDragging;



    public ScrollTextView(Context context) {
        super(context);
        init();
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScrollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        Context context = getContext();
        // With factor 0.5 the DecelerateInterpolator curve 1-(1-t)^(2·factor) becomes a straight
        // line; the interpolator shapes startScroll animations.
        scroller = new Scroller(context, new DecelerateInterpolator(0.5f));
        // Slop and fling limits come scaled to the screen density, so every threshold here is in
        // pixels.
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

    }

    @Override
    public void computeScroll() {
        super.computeScroll();

        boolean needAwaken = false;

        Scroller scroller = this.scroller;

        // Flinging
        if (scroller.computeScrollOffset()) {
            int currY = scroller.getCurrY();
            // The limit is the text's full height plus vertical padding minus the view height: 20
            // lines of 30 px with 10 px padding on each side in a 400 px view give 600 + 20 - 400
            // = 220.
            int maxY =  getLineCount() * getLineHeight() + getPaddingTop() + getPaddingBottom() - getHeight();
            int minY = 0;
            // Clamp to the scrollable range
            if (currY >= minY && currY <= maxY) {
                needAwaken = false;
            } else {
                needAwaken = true;
                // Out of range, the offset is pinned to the nearer bound and the scroll bars are
                // woken to show the edge was reached.
                currY = currY < minY ? minY : maxY;
            }
            scrollTo(0, currY);

            if (needAwaken) {
                awakenScrollBars();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        // Only handle scrolling when the text is taller than the view
        if (getLineCount() * getLineHeight() > getHeight()) {
            result = handleTouchEvent(event);
        }
        // super runs on every event, so normal TextView handling is kept; the non-short-circuit OR
        // reports the event consumed if either side took it.
        return super.onTouchEvent(event)|result;

    }

    public void fling(int velocityY) {
        // Same limit as computeScroll; Math.max below keeps the fling's upper bound at 0 or above
        // when the text fits.
        int maxY =  getLineCount() * getLineHeight() + getPaddingTop() + getPaddingBottom() - getHeight();
        int minY = 0;
        // Only the vertical range is open, since minX and maxX are both 0; invalidate then
        // triggers the redraw whose computeScroll steps the fling.
        scroller.fling(getScrollX(), getScrollY(), 0, velocityY, 0, 0, minY, Math.max(0, maxY));
        invalidate();
    }

    private boolean handleTouchEvent(MotionEvent event) {
        final VelocityTracker velocityTracker;
        // The tracker is created lazily on the first handled event and released on ACTION_UP, so
        // each gesture starts with a fresh one.
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker = this.velocityTracker;
        velocityTracker.addMovement(event);

        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any running fling so the text stays under the finger.
                if (!scroller.isFinished()) {
                    scroller.forceFinished(true);
                }
                lastTouchY = event.getY();
                activePointerId = event.getPointerId(0);
                isDragging = true;
                // Returning true claims the gesture so its later events reach this view.
                return true;

            case MotionEvent.ACTION_MOVE:
                final int pointerId = activePointerId;
                if (!isDragging || INVALID_POINTER_ID == pointerId) {
                    break;
                }
                final int pointerIndex = event.findPointerIndex(pointerId);
                if (pointerIndex < 0) {
                    // The tracked pointer has lifted; continue with a remaining one.
                    activePointerId = event.getPointerId(0);
                    lastTouchY = event.getY(0);
                    break;
                }
                final float y = event.getY(pointerIndex);
                // Positive dy means the finger moved up, which scrolls the content forward: moving
                // from y 300 to y 250 gives dy 50.
                final int dy = (int)(lastTouchY - y);
                // Steps at or under the slop are ignored without moving lastTouchY: with a slop of
                // 8 and 3 px per event, the third event gives 9 and scrolls.
                if (Math.abs(dy) <= touchSlop) {
                    break;
                }

                lastTouchY = y;
                // Zero duration makes the Scroller jump straight to the target, which
                // computeScroll then applies and clamps on the redraw that invalidate requests.
                scroller.startScroll(getScrollX(), getScrollY(), 0, dy, 0);
                invalidate();
                return true;

            case MotionEvent.ACTION_UP:
                final int pointerId2 = activePointerId;
                if (!isDragging || INVALID_POINTER_ID == pointerId2) {
                    break;
                }
                final VelocityTracker velocityTracker2 = velocityTracker;
                // Velocity is in pixels per second, capped at the system maximum fling speed.
                velocityTracker2.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocityY = (int)velocityTracker2.getYVelocity(pointerId2);

                if (Math.abs(velocityY) > minFlingVelocity) {
                    // Negated because an upward swipe has a negative y velocity but must increase
                    // the scroll offset.
                    fling(-velocityY);
                }
                // Ending the gesture resets the pointer and drag state, so a stray MOVE or UP
                // before the next DOWN is ignored.
                activePointerId = INVALID_POINTER_ID;
                isDragging = false;
                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
                return true;

        }
        // Unhandled actions and MOVE steps within the slop report the event as not consumed here.
        return false;
    }


}
