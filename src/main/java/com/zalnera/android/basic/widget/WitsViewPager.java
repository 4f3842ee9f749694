/*
 * Lets callers switch off user swiping on a ViewPager. With paging disabled, both touch
 * interception and touch handling return false, so the pager neither swipes nor consumes touches.
 * Changing pages from code is not blocked.
 */
package com.zalnera.android.basic.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可以通过setPagingEnabled来设置是否可以禁用viewPager滑动
 */
public class WitsViewPager extends ViewPager {

  private boolean pagingEnabled;

  public WitsViewPager(Context context) {
    super(context);
    pagingEnabled = true;
  }

  public WitsViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
    pagingEnabled = true;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // The short-circuit skips super entirely while disabled, so the pager's drag tracking receives
    // no events.
    return this.pagingEnabled && super.onInterceptTouchEvent(ev);
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    return this.pagingEnabled && super.onTouchEvent(ev);
  }

  public void setPagingEnabled(boolean enabled) {
    this.pagingEnabled = enabled;
  }
}
