/*
 * A TranslateAnimation on the Y axis, measured in the view's own height, set up either to show the
 * view or to hide it.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slides a view up into place from below its own height (show), or down out of sight, which then
 * leaves it gone.
 */
public class SlideAnimation extends TranslateAnimation {

    public SlideAnimation(final View view, final boolean show, long duration) {
        // For show, Y runs from 1 (one view height down) to 0; for hide, it runs from 0 to 1; X
        // stays at 0.
        super(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, show ? 1f : 0f, Animation.RELATIVE_TO_SELF, show ? 0f : 1f);
        setDuration(duration);
        // The view becomes visible when the animation is built, not when it starts, so build it
        // just before starting it.
        if (show) view.setVisibility(View.VISIBLE);
        setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Without fillAfter the view jumps back into place when the animation ends;
                // setting it GONE keeps it hidden.
                if (!show) view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }
}
