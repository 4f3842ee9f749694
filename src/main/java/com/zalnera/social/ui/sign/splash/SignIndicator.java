/*
 * A page indicator that hides its dot and shows a progress bar filling from 0 to 360 over a set
 * duration while its page plays. The parent SignIndicatorContainer starts and stops it. A fill
 * that runs to completion restores the dot and asks the parent to advance the pager, while a
 * stopped fill restores the dot without advancing.
 */
package com.zalnera.social.ui.sign.splash;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.zalnera.android.basic.widget.WitsProgressBar;
import com.zalnera.social.R;

public class SignIndicator extends FrameLayout {
    private static final String TAG = "SignIndicator";
    private ValueAnimator animator;
    private WitsProgressBar progressBar;
    private View dot;
    /**
     * Fill time in milliseconds; setDuration maps zero to SignSplash.DEFAULT_DURATION, which is
     * 5000.
     */
    private long duration;

    public SignIndicator(Context context) {
        this(context, null);
    }

    public SignIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_sign_indicator, this);
        progressBar = (WitsProgressBar) findViewById(com.zalnera.android.push.R.id.progress);
        dot = findViewById(R.id.dot);
        setDuration(0);
    }

    /**
     * If an animator is already held, the fill keeps running instead of restarting; a new one is
     * built and started only when none exists.
     */
    public void startAnimation() {
        dot.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
        if (animator == null) {
            setupAnimator();
            animator.start();
        }
    }

    private void setupAnimator() {
        animator = new ValueAnimator();
        animator.setDuration(duration);
        animator.setFloatValues(0.0f, 1.0f);
        animator.setInterpolator(new LinearInterpolator());
        // Scales the 0 to 1 fraction to 0 to 360 progress units, so halfway through sets 180.
        animator.addUpdateListener(valueAnimator ->
                progressBar.setProgress((int)(((Float) valueAnimator.getAnimatedValue()) * 360.0)));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                dot.setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                dot.setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                // Only the animator still held here moves the pager on, and the parent must be a
                // SignIndicatorContainer for this cast.
                if (animation == animator) {
                    ((SignIndicatorContainer) getParent()).advance();
                }
            }
        });
    }

    public void stopAnimation() {
        if (animator != null) {
            // The field is cleared before cancel because cancel also fires onAnimationEnd; that
            // callback then sees a different animator and skips advance.
            ValueAnimator running = animator;
            animator = null;
            running.cancel();
        }
    }

    /**
     * Only animators built later use the new value; a running fill keeps its duration.
     */
    public void setDuration(long duration) {
        this.duration = duration != 0 ? duration : SignSplash.DEFAULT_DURATION;
    }

}
