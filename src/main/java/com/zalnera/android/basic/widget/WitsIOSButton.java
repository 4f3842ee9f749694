/*
 * Draws a centred, clickable text on a StateListDrawable that applyBackground rebuilds from the
 * stored colours, radius and stroke width: a shape for the pressed state and a default shape, both
 * with the same stroke. Each setter updates one field and rebuilds, so both states always use the
 * latest values.
 */
package com.zalnera.android.basic.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.zalnera.android.basic.R;

/**
 * Rounded, outlined button in the iOS style: a stroke, a fill that darkens while pressed and a text
 * colour; each can be changed from code.
 */
public class WitsIOSButton extends AppCompatTextView {

    private int strokeColor;
    private int unPressColor;
    private int pressColor;
    private float radius;
    private float strokeWidth;

    public WitsIOSButton(Context context) {
        this(context, null);
    }

    public WitsIOSButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        strokeColor = ContextCompat.getColor(context, R.color.witsColorAccent);
        unPressColor = Color.TRANSPARENT;
        // A translucent black fill shown while pressed.
        pressColor = Color.parseColor("#1A000000");
        // 4dp corners and a 1dp stroke, in pixels.
        radius = 4 * density;
        strokeWidth = density;
        setGravity(Gravity.CENTER);
        setClickable(true);
        // A view inflated with attributes keeps the text colour and size those give it; a view
        // built from code takes the stroke colour at 15sp.
        if (attrs == null) {
            setTextColor(strokeColor);
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        }
        applyBackground();
    }

    private GradientDrawable shape(int fill) {
        GradientDrawable d = new GradientDrawable();
        d.setCornerRadius(radius);
        d.setColor(fill);
        // The stroke width is rounded to whole pixels: at density 1.5, the 1.5px stroke becomes
        // 2px.
        d.setStroke(Math.round(strokeWidth), strokeColor);
        return d;
    }

    private void applyBackground() {
        StateListDrawable states = new StateListDrawable();
        // The pressed entry must be added first, because StateListDrawable picks the first
        // matching entry and the empty state set matches everything.
        states.addState(new int[]{android.R.attr.state_pressed}, shape(pressColor));
        states.addState(new int[]{}, shape(unPressColor));
        setBackground(states);
    }

    /**
     * Takes a colour value, not a resource, unlike the other colour setters; the text colour is
     * left as it is.
     */
    public void setStrokeColorInt(int color) {
        strokeColor = color;
        applyBackground();
    }

    /** Fill colour while not pressed, as a colour resource. */
    public void setUnPressColor(int colorRes) {
        // Resolves the resource now; the pressed fill stays pressColor.
        unPressColor = ContextCompat.getColor(getContext(), colorRes);
        applyBackground();
    }

    /** Text colour while not pressed, as a colour resource; pressed text stays the same. */
    public void setTextUnPressColor(int colorRes) {
        setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    /** Text with an icon drawn before it. */
    public void setTextWithIcon(String text, int iconRes) {
        setText(text);
        Drawable icon = ContextCompat.getDrawable(getContext(), iconRes);
        setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        // A 6dp gap between the icon and the text.
        setCompoundDrawablePadding(Math.round(6 * getResources().getDisplayMetrics().density));
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // A disabled button is shown at half opacity.
        setAlpha(enabled ? 1f : 0.5f);
    }
}
