/*
 * Restyles itself from its selected state: applyTint runs at construction and on every
 * setSelected, and sets the text colour and a rounded outline in that same colour.
 */
package com.zalnera.android.basic.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.zalnera.android.basic.R;

/**
 * An option label: outlined in grey, in the accent colour (text and outline) while selected.
 */
public class WitsTintTextView extends AppCompatTextView {

    public WitsTintTextView(Context context) {
        this(context, null);
    }

    public WitsTintTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTint();
    }

    @Override
    public void setSelected(boolean selected) {
        // Calls super first, so isSelected inside applyTint already reads the new value.
        super.setSelected(selected);
        applyTint();
    }

    private void applyTint() {
        int color = isSelected() ? ContextCompat.getColor(getContext(), R.color.witsColorAccent) : Color.parseColor("#666666");
        setTextColor(color);
        // A new drawable is built each time with no fill colour set, so only the stroke shows.
        GradientDrawable bg = new GradientDrawable();
        float density = getResources().getDisplayMetrics().density;
        bg.setCornerRadius(3 * density);
        // At least 1px: at density 0.4 the rounded width would be 0 and is raised to 1.
        bg.setStroke(Math.max(1, Math.round(density)), color);
        setBackground(bg);
    }
}
