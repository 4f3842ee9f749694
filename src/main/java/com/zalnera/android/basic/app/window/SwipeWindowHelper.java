package com.zalnera.android.basic.app.window;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Swipe back: a drag that starts at the left edge of the screen moves the activity's content to the
 * right; let go past a third of the width and the activity finishes, else the content slides back.
 */
public class SwipeWindowHelper {

    /** The activity side of swipe back. */
    public interface SlideBackManager {
        Activity getSlideActivity();

        /** Whether swipe back is on for this activity. */
        boolean supportSlideBack();

        /** Whether the activity may be swiped back now. */
        boolean canBeSlideBack();
    }

    public interface SwipeListener {
        /** The swipe finished the activity. */
        void onSwipeBack();
    }

    private final SlideBackManager manager;
    private final int edge;
    private final int touchSlop;
    private SwipeListener listener;
    private boolean tracking;
    private boolean swiping;
    private float downX;
    private float downY;

    public SwipeWindowHelper(SlideBackManager manager) {
        this.manager = manager;
        Activity activity = manager.getSlideActivity();
        this.edge = Math.round(20 * activity.getResources().getDisplayMetrics().density);
        this.touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    public void setOnSwipeListener(SwipeListener listener) {
        this.listener = listener;
    }

    private View content() {
        return manager.getSlideActivity().findViewById(android.R.id.content);
    }

    /** True when the event belongs to a swipe back and must not reach the views. */
    public boolean processTouchEvent(MotionEvent ev) {
        if (!manager.supportSlideBack() || !manager.canBeSlideBack()) return false;
        View content = content();
        if (content == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                tracking = ev.getX() <= edge;
                swiping = false;
                downX = ev.getX();
                downY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!tracking) return false;
                float dx = ev.getX() - downX;
                if (!swiping) {
                    if (dx > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                        swiping = true;
                    } else {
                        return false;
                    }
                }
                content.setTranslationX(Math.max(0, dx));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!swiping) {
                    tracking = false;
                    return false;
                }
                tracking = swiping = false;
                finishSwipe(content, ev.getActionMasked() == MotionEvent.ACTION_UP && content.getTranslationX() > content.getWidth() / 3f);
                return true;
        }
        return swiping;
    }

    private void finishSwipe(final View content, final boolean close) {
        content.animate().translationX(close ? content.getWidth() : 0).setDuration(200)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        content.animate().setListener(null);
                        if (!close) return;
                        Activity activity = manager.getSlideActivity();
                        activity.finish();
                        activity.overridePendingTransition(0, 0);
                        if (listener != null) listener.onSwipeBack();
                    }
                });
    }
}
