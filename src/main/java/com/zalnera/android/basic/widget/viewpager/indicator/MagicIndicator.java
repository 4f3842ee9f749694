/*
 * Holds one IndicatorView as its only child, filling it, and passes selected pages on to it.
 * IndicatorHelper.bind calls onPageSelected here; the page reaches the dots only once a navigator
 * has been set.
 */
package com.zalnera.android.basic.widget.viewpager.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holder of a page indicator (the navigator) that a ViewPager drives through IndicatorHelper.
 */
public class MagicIndicator extends FrameLayout {

    private IndicatorView navigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndicatorView getNavigator() {
        return navigator;
    }

    public void setNavigator(IndicatorView navigator) {
        // Setting the current navigator again does nothing, so its views are not removed and
        // re-added.
        if (this.navigator == navigator) return;
        removeAllViews();
        this.navigator = navigator;
        // A view can have only one parent, and addView throws for one that already has a parent,
        // so it is taken out of any old one first.
        if (navigator.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) navigator.getParent()).removeView(navigator);
        }
        addView(navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void onPageSelected(int position) {
        // Pages selected before a navigator is set are dropped.
        if (navigator != null) navigator.onPageSelected(position);
    }
}
