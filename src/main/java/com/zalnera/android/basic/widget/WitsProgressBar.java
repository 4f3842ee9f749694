/*
 * Sets the CircleProgressBar maximum to 360, so a progress of 90 is a quarter of the maximum.
 */
package com.zalnera.android.basic.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Round progress whose progress is an angle, 0 to 360.
 */
public class WitsProgressBar extends CircleProgressBar {

    public WitsProgressBar(Context context) {
        this(context, null);
    }

    public WitsProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(360);
    }
}
