/*
 * One splash page: a title, a summary and a Lottie animation whose progress is driven by a
 * ValueAnimator instead of Lottie's own playback. setData loads the text and animation from a
 * SignSplash, and start runs the progress from 0 to 1 over the duration. onPause jumps to the end
 * and drops the animator, so the next start replays from the beginning. The indicator container
 * calls start and onPause as pages are selected.
 */
package com.zalnera.social.ui.sign.splash;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.zalnera.social.R;

public class SignSplashView extends LinearLayout implements SignIndicatorContainer.Playable {
    private TextView titleView;
    private TextView summaryView;
    private LottieAnimationView animationView;
    private ValueAnimator animator;
    /**
     * Run time in milliseconds; setDuration maps zero to SignSplash.DEFAULT_DURATION.
     */
    private long duration;

    public SignSplashView(Context context) {
        this(context , null);
    }

    public SignSplashView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignSplashView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_sign_splash, this);
        titleView = findViewById(R.id.tv_sign_splash_title);
        summaryView = findViewById(R.id.tv_sign_splash_summary);
        animationView = findViewById(R.id.animation_view);
        setDuration(0);
        animationView.setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    private void setupAnimator() {
        try {
            animator = new ValueAnimator();
            // No interpolator is set, so ValueAnimator's default accelerate-decelerate curve
            // applies, unlike the linear fill of SignIndicator.
            animator.setDuration(duration);
            animator.setFloatValues(0.0f, 1.0f);
            animator.addUpdateListener(valueAnimator -> {
                // The 0 to 1 value maps straight to Lottie progress, where 1 is the final frame.
                float progress = (float) valueAnimator.getAnimatedValue();
                animationView.setProgress(progress);
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }
            });
        } catch (Exception e) {

        }
    }

    @Override
    public void start() {
        // A start while an animator is held is ignored, so a playing page does not restart.
        if (animator == null) {
            setupAnimator();
            animator.start();
        }
    }

    @Override
    public void onPause() {
        if (animator != null) {
            // end, not cancel, so the animation jumps to its last frame; clearing the field lets
            // the next start replay from 0.
            animator.end();
            animator = null;
        }
    }

    public void setData(SignSplash signSplash) {
        // Any exception, such as one from a null signSplash, is swallowed, and the fields set
        // before the failing step stay set.
        try {
            titleView.setText(signSplash.title);
            summaryView.setText(signSplash.summary);
            animationView.setImageAssetsFolder(signSplash.folder);
            animationView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            animationView.setAnimation(signSplash.animation);
        } catch (Exception e) {

        }
    }

    /**
     * Only the next animator built by start uses this value.
     */
    public void setDuration(long duration) {
        this.duration = duration != 0 ? duration : SignSplash.DEFAULT_DURATION;
    }
}
