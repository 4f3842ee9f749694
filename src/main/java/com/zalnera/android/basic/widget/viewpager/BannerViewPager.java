/*
 * Advances the pager one page per interval with a self-reposting Runnable, wrapping from the last
 * page to the first. startAutoLoop and stopAutoLoop switch the loop on and off. Touches, attaching
 * to a window and detaching from it cancel or restart the pending step. Each restart first removes
 * any pending step, so only one chain of steps runs at a time.
 */
package com.zalnera.android.basic.widget.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager of banners that turns to the next page (the first after the last) every interval
 * while auto loop is on; a touch pauses it until the finger lifts.
 */
public class BannerViewPager extends ViewPager {

    private long interval;
    private boolean looping;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            // When looping is off, there is no adapter or there are fewer than two pages, the
            // Runnable stops reposting; only startAutoLoop, a lifted finger or reattaching starts
            // it again.
            if (!looping || adapter == null || adapter.getCount() < 2) return;
            // Wraps around: with 3 pages, page 2 goes to (2 + 1) % 3 = 0.
            setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
            postDelayed(this, interval);
        }
    };

    public BannerViewPager(Context context) {
        super(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoLoop(long interval) {
        this.interval = interval;
        this.looping = true;
        // Removing first keeps a repeated call from running two chains of steps at once.
        removeCallbacks(next);
        postDelayed(next, interval);
    }

    public void stopAutoLoop() {
        looping = false;
        removeCallbacks(next);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (looping) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                // While a finger is down the pending step is dropped, so the page doesn't turn
                // under the finger.
                removeCallbacks(next);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // Lifting or cancelling restarts the full interval from this moment.
                removeCallbacks(next);
                postDelayed(next, interval);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A step dropped on detach resumes a full interval after reattaching, if looping is still
        // on.
        if (looping) {
            removeCallbacks(next);
            postDelayed(next, interval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dropped so that no step runs while the pager is off screen; looping stays set for
        // reattaching.
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
