/*
 * Draws the whole track circle, then an arc over it whose sweep is progress/max of 360 degrees,
 * starting at the top and running clockwise. The setters only store a value and invalidate. The
 * geometry is worked out again in every onDraw from the current size and padding.
 */
package com.zalnera.android.basic.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.zalnera.android.basic.R;

/**
 * Round progress indicator: a grey ring with an accent arc for progress / max, from 12 o'clock.
 */
public class CircleProgressBar extends View {

    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arc = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int max = 100;
    private int progress;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 2dp in pixels, for example 4 pixels on a screen of density 2.
        float stroke = 2 * getResources().getDisplayMetrics().density;
        track.setStyle(Paint.Style.STROKE);
        track.setStrokeWidth(stroke);
        track.setColor(Color.parseColor("#33000000"));
        arc.setStyle(Paint.Style.STROKE);
        arc.setStrokeWidth(stroke);
        // Rounded ends on the progress arc only, not on the track.
        arc.setStrokeCap(Paint.Cap.ROUND);
        arc.setColor(ContextCompat.getColor(context, R.color.witsColorAccent));
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public int getMax() {
        return max;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Inset by half the stroke, because the stroke is centred on the oval's edge; this keeps
        // the whole stroke inside the padding.
        float inset = arc.getStrokeWidth() / 2;
        bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawOval(bounds, track);
        // Progress above max is clamped to a full ring, and a max of 0 or less draws only the
        // track, so there is no division by zero. Example: progress 25 of max 100 sweeps 90
        // degrees, to the 3 o'clock point.
        if (max > 0) canvas.drawArc(bounds, -90, 360f * Math.min(progress, max) / max, false, arc);
    }
}
