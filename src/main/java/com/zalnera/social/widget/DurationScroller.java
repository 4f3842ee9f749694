/*
 * Scroller whose scrolls all last one configurable duration in milliseconds, 500 unless
 * setDuration changes it. Both startScroll overloads pass that value on, so a new duration only
 * affects scrolls started after the change.
 */
package com.zalnera.social.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class DurationScroller extends Scroller {
    private int duration = 500;

    public DurationScroller(Context context) {
        super(context);
    }

    public DurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // Without this override the four-argument form would use the base Scroller's default
        // duration instead of the configured one.
        super.startScroll(startX, startY, dx, dy, duration);
    }

    // The passed duration is ignored in favour of the configured one
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}
