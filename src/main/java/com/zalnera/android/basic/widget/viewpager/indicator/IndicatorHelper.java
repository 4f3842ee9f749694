/*
 * Connects a ViewPager to a MagicIndicator by forwarding each selected page to
 * indicator.onPageSelected. The listener is never removed, and each call to bind adds another one
 * to the pager.
 */
package com.zalnera.android.basic.widget.viewpager.indicator;

import android.support.v4.view.ViewPager;

/**
 * Keeps an indicator on the page a ViewPager shows.
 */
public final class IndicatorHelper {

    private IndicatorHelper() {
    }

    public static void bind(final MagicIndicator indicator, ViewPager viewPager) {
        // Syncs the indicator at once, since the listener only hears about later selections.
        indicator.onPageSelected(viewPager.getCurrentItem());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }
        });
    }
}
