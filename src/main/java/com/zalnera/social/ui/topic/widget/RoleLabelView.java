/*
 * A text label whose rounded background is rebuilt from the current fill and stroke colours
 * whenever either changes. Both colours start at 0, so a new label has a transparent background.
 */
package com.zalnera.social.ui.topic.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * The role label of a topic's author (owner, guest, admin, member title): text on a rounded
 * background with a fill and a stroke colour (0 = none) and optional drawables beside the text.
 */
public class RoleLabelView extends AppCompatTextView {

    private int fillColor;
    private int strokeColor;

    public RoleLabelView(Context context) {
        this(context, null);
    }

    public RoleLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Built here once so the label has its shape before any colour is set.
        applyBackground();
    }

    public void setFillColor(int color) {
        fillColor = color;
        applyBackground();
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        applyBackground();
    }

    /** Drawables left, top and right of the text (resource ids, 0 = none). */
    public void setDrawables(int left, int top, int right) {
        // The bottom drawable is always cleared.
        setCompoundDrawablesWithIntrinsicBounds(left, top, right, 0);
    }

    private void applyBackground() {
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable d = new GradientDrawable();
        // A corner radius of 2dp and a stroke of 1dp, scaled to pixels; at density 3 that gives
        // 6px corners and a 3px stroke.
        d.setCornerRadius(2 * density);
        d.setColor(fillColor);
        d.setStroke(Math.round(density), strokeColor);
        setBackground(d);
    }
}
