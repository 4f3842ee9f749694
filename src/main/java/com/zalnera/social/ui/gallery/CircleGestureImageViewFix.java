/*
 * Clips the image's drawing to a rounded rectangle whose corner radius follows the position
 * animator. The listener stores each position in state and redraws, and draw shrinks the radius as
 * state grows.
 */
package com.zalnera.social.ui.gallery;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.alexvasilkov.gestures.views.GestureImageView;

/**
 * A zoomable image that, in circle mode, is clipped to a circle while it is collapsed (an avatar)
 * and opens out to its full rectangle as the enter animation runs.
 */
public class CircleGestureImageViewFix extends GestureImageView {

    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private boolean circle = true;
    /**
     * state starts at 1, so the view draws unclipped until the animator reports a position.
     */
    private float state = 1f;

    public CircleGestureImageViewFix(Context context) {
        this(context, null);
    }

    public CircleGestureImageViewFix(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleGestureImageViewFix(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getPositionAnimator().addPositionUpdateListener((position, isLeaving) -> {
            state = position;
            invalidate();
        });
    }

    public void setCircle(boolean circle) {
        this.circle = circle;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        if (!circle || state >= 1f) {
            super.draw(canvas);
            return;
        }
        rect.set(0, 0, getWidth(), getHeight());
        // The radius is half the shorter side at state 0: a 200 x 300 view gets radius 100 at
        // state 0 and 50 at state 0.5. Only a square view becomes a true circle.
        float radius = Math.min(getWidth(), getHeight()) / 2f * (1f - state);
        clipPath.reset();
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // save and restore keep the clip from reaching whatever the canvas draws afterwards.
        canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restore();
    }
}
