/*
 * Holds a welcome card, toolbar, header nav and a refreshable list in a vertical LinearLayout and,
 * as a nested-scrolling parent, lets the list's vertical drags and flings scroll the whole layout
 * while the welcome card is visible. onSizeChanged derives maxScrollY from the card height minus
 * the action-bar height. scrollTo clamps every scroll into 0..maxScrollY and, on reaching the
 * limit, hides the card, shows the toolbar and resets the scroll to 0. Flings run through an
 * OverScroller that computeScroll advances frame by frame.
 */
package com.zalnera.social.ui.circle;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import com.zalnera.social.R;

import unnamed.DensityUtil;

public class MyCircleLayout extends LinearLayout implements NestedScrollingParent {

  private View welcomeCard;
  private View headerNav;
  private View toolbar;

  private int welcomeHeight;
  private int maxScrollY;

  private RecyclerView recyclerView;
  private SwipeRefreshLayout swipeRefresh;

  private OverScroller scroller;
  private int actionBarHeight;

  public MyCircleLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);

    scroller = new OverScroller(context);

    // From API 19 the status bar height is added to the action bar size; both maxScrollY and the
    // list height subtract this total.
    actionBarHeight = getResources().getDimensionPixelSize(R.dimen.ActionBarSize);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      actionBarHeight += DensityUtil.getStatusBarHeight(context);
    }
  }

  /**
   * Flings from the current scroll within bounds 0..maxScrollY; invalidate leads to a redraw,
   * which calls computeScroll to apply each step.
   */
  public void flingScroll(int velocityY){
    scroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, maxScrollY);
    invalidate();
  }

  @Override public void computeScroll() {
    // Keeps invalidating while the scroller runs, so each frame scrolls to the next position
    // through the clamping scrollTo below.
    if(scroller.computeScrollOffset()){
      scrollTo(0, scroller.getCurrY());
      invalidate();
    }
  }

  /**
   * All five views must exist among the inflated children. Refresh stays disabled until
   * onSizeChanged finds the card gone.
   */
  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    welcomeCard = findViewById(R.id.welcome_card);
    toolbar = findViewById(com.zalnera.android.push.R.id.toolbar);
    headerNav = findViewById(R.id.circle_header_nav);
    recyclerView = (RecyclerView) findViewById(com.zalnera.android.push.R.id.recyclerview);
    swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.srl_refresh);
    swipeRefresh.setEnabled(false);
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    // recyclerview 需要的高度应该是： 屏幕高度 - toolbar 高度 - tab高度
    int height = 0;
    // welcome view
    height += welcomeCard.getMeasuredHeight();
    // toolbar
    height += toolbar.getMeasuredHeight();
    // tab 高度
    height += headerNav.getMeasuredHeight();

    // The list is sized to the layout height minus action bar and header nav, e.g. 1920 - 80 - 120
    // = 1720px, so once the card is gone it fills the space below them.
    ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();

    // recyclerview
    layoutParams.height = getMeasuredHeight() - actionBarHeight - headerNav.getMeasuredHeight();
    // This uses the new list height, the same height the SwipeRefreshLayout is measured with below.
    height += layoutParams.height;

    // 按新的列表高度重新测量 SwipeRefreshLayout
    swipeRefresh.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(layoutParams.height, MeasureSpec.EXACTLY));
    // Total height is card + toolbar + nav + list, which is taller than the space given while the
    // card is present; that extra height is what this layout scrolls.
    setMeasuredDimension(getMeasuredWidth(), height);
  }

  @Override public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
    // Accepts only vertical nested scrolls, and only when the card leaves a positive scroll range.
    return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL && maxScrollY > 0;
  }

  @Override
  public void onNestedScrollAccepted(View child, View target, int nestedScrollAxes) {

  }

  @Override public void onStopNestedScroll(View target) {

  }

  @Override public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
    return false;
  }

  @Override public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
    // While not yet at maxScrollY, this layout runs the fling itself and returns true so the child
    // list does not fling.
    if (getScrollY() < maxScrollY) {
      // detect up and down fling scroll
      flingScroll((int) velocityY);
      return true;
    }
    return false;
  }

  @Override public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
    // While the card is shown, every vertical drag step is taken by this layout; scrollBy ends in
    // the clamping scrollTo.
    if (welcomeCard.getVisibility() == VISIBLE) {
      scrollBy(0, dy);
      consumed[1] = dy;
    }
  }

  @Override
  public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {

  }

  @Override public int getNestedScrollAxes() {
    return 0;
  }

  @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // maxScrollY is the card height minus the action bar height, floored at 0. For example, 600 -
    // 80 = 520, while a hidden card gives 0, which turns nested scrolling off.
    welcomeHeight = welcomeCard.getVisibility() == GONE ? 0 : welcomeCard.getMeasuredHeight();
    maxScrollY = welcomeHeight - actionBarHeight;
    maxScrollY = Math.max(0, maxScrollY);

    // Pull-to-refresh works only once the card is gone.
    swipeRefresh.setEnabled(welcomeCard.getVisibility() == GONE);
  }

  @Override public void scrollTo(int x, int y) {
    if(y < 0){
      y = 0;
    }
    if(y > maxScrollY){
      y = maxScrollY;
    }

    // Reaching the limit with the card visible removes the card and resets the scroll to 0,
    // because the content has lost the card's height. For example, dragging from 480 by 100 clamps
    // to 520 and ends at 0 with the toolbar shown.
    if(y == maxScrollY && welcomeCard.getVisibility() == VISIBLE){
      welcomeCard.setVisibility(GONE);
      toolbar.setVisibility(VISIBLE);
      setScrollY(0);
      y = 0;
    }

    // Skips a scroll that would not move anything.
    if(y != getScrollY()){
      super.scrollTo(x, y);
    }
  }
}
