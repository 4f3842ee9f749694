/*
 * Centres its text on a GradientDrawable background. applyShape rebuilds that background from the
 * stored fill, border and radius fields each time a setter changes one of them. The defaults are a
 * 3dp corner, a fill of 0 (fully transparent) and no border.
 */
package com.zalnera.android.basic.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * TextView drawn on a rounded shape whose fill, border and text colour are set from code.
 */
public class RTextView extends AppCompatTextView {

    private int backgroundColorNormal;
    private int borderWidth;
    private int borderColor;
    private float radius;

    public RTextView(Context context) {
        this(context, null);
    }

    public RTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 3dp in pixels: on a display density of 2.0 the radius is 6px.
        radius = 3 * getResources().getDisplayMetrics().density;
        setGravity(Gravity.CENTER);
        applyShape();
    }

    public void setTextColorNormal(int color) {
        setTextColor(color);
    }

    public void setBackgroundColorNormal(int color) {
        backgroundColorNormal = color;
        applyShape();
    }

    /** Border width (px), border colour and corner radius (px; 0 keeps the default). */
    public void setBorder(int width, int color, int radius) {
        borderWidth = width;
        borderColor = color;
        // A radius of 0 or less keeps the current one, so setBorder(2, color, 0) changes only the
        // border.
        if (radius > 0) this.radius = radius;
        applyShape();
    }

    private void applyShape() {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(radius);
        shape.setColor(backgroundColorNormal);
        // Without a positive width no stroke is set, so a border colour on its own has no effect.
        if (borderWidth > 0) shape.setStroke(borderWidth, borderColor);
        setBackground(shape);
    }
}
