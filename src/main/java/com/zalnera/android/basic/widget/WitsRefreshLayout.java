/*
 * Sets the refresh spinner to the accent colour resource; the one-argument constructor delegates
 * to the two-argument one, so both constructors apply it.
 */
package com.zalnera.android.basic.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.zalnera.android.basic.R;

/**
 * The app's pull-to-refresh container: a SwipeRefreshLayout in the app's accent colour.
 */
public class WitsRefreshLayout extends SwipeRefreshLayout {

    public WitsRefreshLayout(Context context) {
        this(context, null);
    }

    public WitsRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A single colour resource, so the spinner does not cycle through colours.
        setColorSchemeResources(R.color.witsColorAccent);
    }
}
