/*
 * Lets an AppBarLayout grow past its resting height when a touch pull at the top of a nested list
 * is left unconsumed, then animates it back on release. onNestedScroll turns unconsumed downward
 * pulls into stretch, and onNestedPreScroll spends upward scroll on undoing stretch before the bar
 * may collapse. onStopNestedScroll decides on a refresh and starts the spring-back. All three go
 * through setStretch, which clamps the value, resizes the bar through its layout params and
 * reports the height to the callback. The resting height is measured lazily on the first stretch
 * unless measureHeader ran first.
 */
package android.support.design.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * App bar behavior whose header stretches when the list is pulled down at the top: the bar grows by
 * the pulled distance (up to half its height), springs back when the finger lifts, and a pull of at
 * least a quarter of its height asks for a refresh.
 */
public class ScaleBehavior extends AppBarLayout.Behavior {

    private ScaleRefreshWrapper callback;
    /**
     * Resting height in pixels; while it is 0 or less, setStretch measures it first.
     */
    private int headerHeight;
    /**
     * Extra height currently added to the bar, kept between 0 and maxStretch().
     */
    private int stretch;
    /**
     * Animator of the last release, cancelled when a new nested scroll starts so it does not
     * resize the bar under the finger.
     */
    private ValueAnimator springBack;

    public ScaleBehavior() {
    }

    public ScaleBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSpringOffsetCallback(ScaleRefreshWrapper callback) {
        this.callback = callback;
    }

    /** Takes the bar's height at rest (call again after its content changed size). */
    public void measureHeader(AppBarLayout appBarLayout) {
        ViewGroup.LayoutParams params = appBarLayout.getLayoutParams();
        // A positive layout height wins over the measured one: a fixed height of 200 gives 200.
        // wrap_content and match_parent are negative, so they fall back to the measured height.
        headerHeight = params != null && params.height > 0 ? params.height : appBarLayout.getMeasuredHeight();
        stretch = 0;
    }

    private int maxStretch() {
        // Example: a 200 px header may grow to 300 px.
        return headerHeight / 2;
    }

    private void setStretch(AppBarLayout appBarLayout, int value) {
        if (headerHeight <= 0) measureHeader(appBarLayout);
        // Clamping keeps the bar between rest and rest plus half: with a 200 px header, a value of
        // 130 becomes 100 and -5 becomes 0.
        stretch = Math.max(0, Math.min(maxStretch(), value));
        ViewGroup.LayoutParams params = appBarLayout.getLayoutParams();
        params.height = headerHeight + stretch;
        appBarLayout.setLayoutParams(params);
        // Reports the current and the largest possible height, e.g. 250 of 300 for a 200 px header
        // stretched by 50.
        if (callback != null) callback.onOffset(headerHeight + stretch, headerHeight + maxStretch());
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout parent, @NonNull AppBarLayout child, @NonNull View directTargetChild,
                                       View target, int nestedScrollAxes, int type) {
        // Cancelling the spring-back lets a new touch take over from whatever height the animation
        // had reached.
        if (springBack != null) springBack.cancel();
        return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy,
                                  int[] consumed, int type) {
        // scrolling back up first takes back the stretch
        if (stretch > 0 && dy > 0 && type == ViewCompat.TYPE_TOUCH) {
            // Example: with stretch 40 and dy 25, stretch drops to 15 and all 25 px are marked
            // consumed, so neither the list nor the bar moves in the same pass.
            int used = Math.min(dy, stretch);
            setStretch(child, stretch - used);
            consumed[1] = used;
            return;
        }
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dxConsumed,
                               int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // a pull the list could not take while the bar is fully shown stretches the bar
        if (dyUnconsumed < 0 && type == ViewCompat.TYPE_TOUCH && getTopAndBottomOffset() == 0) {
            // dyUnconsumed is negative for a pull down, so subtracting half of it grows the
            // stretch at half the finger's distance: -30 adds 15.
            setStretch(child, stretch - dyUnconsumed / 2);
            return;
        }
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int type) {
        super.onStopNestedScroll(coordinatorLayout, abl, target, type);
        if (stretch <= 0 || type != ViewCompat.TYPE_TOUCH) return;
        // Only a touch scroll that left some stretch goes on. The refresh threshold is a quarter
        // of the resting height: with 200 px, a release at 50 px or more calls onRefresh, before
        // the spring-back starts.
        if (callback != null && stretch >= headerHeight / 4) callback.onRefresh();
        // Animates from the current stretch down to 0 over 200 ms, and each frame goes through
        // setStretch, so the callback follows the shrinking height too.
        springBack = ValueAnimator.ofInt(stretch, 0).setDuration(200);
        springBack.addUpdateListener(a -> setStretch(abl, (int) a.getAnimatedValue()));
        springBack.start();
    }
}
