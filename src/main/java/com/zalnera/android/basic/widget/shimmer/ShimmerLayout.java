/*
 * startShimmerAnimation runs an endless ValueAnimator from 0 to 1, and each update stores progress
 * and invalidates the view. After drawing the children, dispatchDraw paints a full-size rectangle
 * with a horizontal gradient band, rotated by angle and shifted across by progress. The angle and
 * colour are read on every draw, while a new duration applies only when the animation is next
 * started.
 */
package com.zalnera.android.basic.widget.shimmer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame whose children are swept by a tilted band of light, left to right, over and over while
 * the animation runs (the loading placeholder of a list).
 */
public class ShimmerLayout extends FrameLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    private ValueAnimator animator;
    private int duration = 1000;
    private int angle = 20;
    private int color = Color.WHITE;
    private float progress;

    public ShimmerLayout(Context context) {
        this(context, null);
    }

    public ShimmerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setShimmerAnimationDuration(int duration) {
        this.duration = duration;
    }

    public void setShimmerAngle(int angle) {
        this.angle = angle;
    }

    public void setShimmerColor(int color) {
        this.color = color;
    }

    public void startShimmerAnimation() {
        // Stops any running animator first, so repeated starts never leave two animators
        // invalidating the view.
        stopShimmerAnimation();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(a -> {
            // progress goes from 0 to 1 once every duration ms, then starts again.
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stopShimmerAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ends the endless animator when the view leaves its window; nothing here restarts it on
        // reattach.
        stopShimmerAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Draws nothing extra while stopped or before the view has a width.
        if (animator == null || getWidth() == 0) return;
        // The band is a third of the width: 300px for a 900px view.
        float band = getWidth() / 3f;
        // The same RGB with zero alpha, so the band fades to transparent on both sides of a solid
        // centre.
        int clear = color & 0x00FFFFFF;
        // CLAMP extends the transparent edge colour beyond the band, so only the band itself
        // lightens the children.
        paint.setShader(new LinearGradient(0, 0, band, 0, new int[]{clear, color, clear}, null, Shader.TileMode.CLAMP));
        matrix.reset();
        matrix.setRotate(angle);
        // Rotates the band by angle degrees, then slides it from -band (fully off the left) to the
        // full width (fully off the right): for a 900px view with a 300px band, progress 0.5 puts
        // its left edge at -300 + 1200 × 0.5 = 300.
        matrix.postTranslate(-band + (getWidth() + band) * progress, 0);
        paint.getShader().setLocalMatrix(matrix);
        // The rectangle covers the whole view; only the shader's matrix decides where the band
        // shows.
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }
}
