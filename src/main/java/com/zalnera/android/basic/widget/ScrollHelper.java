/*
 * Tells whether a scrollable view is scrolled to its top, and starts a fling on it, choosing the
 * behaviour by the view's concrete type: AdapterView, ScrollView, RecyclerView or WebView. The
 * target comes from the provider when one is set, otherwise from the view set directly. isAtTop
 * throws for any other view type, while fling does nothing for one.
 */
package com.zalnera.android.basic.widget;

import android.annotation.SuppressLint;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ScrollView;

/**
 * 判断view是否滑动到最顶部
 */
public class ScrollHelper {

  public interface ScrollableViewProvider {
    View getScrollableView();
  }

  private ScrollableViewProvider scrollableViewProvider;
  private View scrollableView;
  /**
   * Captured once at construction and compared against API 21 in fling.
   */
  private int sdkVersion;

  public ScrollHelper() {
    this.sdkVersion = Build.VERSION.SDK_INT;
  }

  @Nullable
  private View findScrollableView() {
    // When a provider exists it always wins, even if it returns null; the directly set view is
    // used only without a provider.
    if (scrollableViewProvider == null) {
      return scrollableView;
    }
    return scrollableViewProvider.getScrollableView();
  }

  public void setScrollableViewProvider(ScrollableViewProvider scrollableViewProvider) {
    this.scrollableViewProvider = scrollableViewProvider;
  }

  public void setScrollableView(View scrollableView) {
    this.scrollableView = scrollableView;
  }

  /**
   * 判断滚动到了头部
   */
  public boolean isAtTop() {
    View scrollableView = findScrollableView();
    // Having no view to inspect counts as not at top.
    if (scrollableView == null) {
      return false;
    }
    boolean scrollToTop = true;
    if (scrollableView instanceof AdapterView) {
      scrollToTop = isAdapterViewAtTop((AdapterView) scrollableView);
    } else if (scrollableView instanceof ScrollView) {
      scrollToTop = isScrollViewAtTop((ScrollView) scrollableView);
    } else if (scrollableView instanceof RecyclerView) {
      scrollToTop = isRecyclerViewAtTop((RecyclerView) scrollableView);
    } else if (scrollableView instanceof WebView) {
      scrollToTop = isWebViewAtTop((WebView) scrollableView);
    } else {
      throw new IllegalStateException("scrollableView must be a instance of AdapterView|ScrollView|RecyclerView");
    }
    return scrollToTop;
  }

  /**
   * 第一个子条目的top不小于其topMargin时视为到达顶部
   *
   * @param recyclerView recyclerView
   * @return 是否在顶部
   */
  private static boolean isRecyclerViewAtTop(RecyclerView recyclerView) {
    if (recyclerView != null) {
      RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
      if (layoutManager instanceof LinearLayoutManager) {
        int firstVisItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();

        // getChildAt(0) is the first attached child, so an empty list counts as at top.
        View firstVisibleChildView = recyclerView.getChildAt(0);
        if (firstVisibleChildView == null) {
          return true;
        }
        if (firstVisItemPosition == 0) {
          // The first item's top margin is allowed for: an item with topMargin 8 rests at top 8
          // when fully scrolled up, so getTop() >= 8 passes. Any layout manager other than
          // LinearLayoutManager falls through to false.
          int margin = ((ViewGroup.MarginLayoutParams) firstVisibleChildView.getLayoutParams()).topMargin;
          if (firstVisibleChildView.getTop() >= margin) {
            return true;
          }
        }
      }
    }
    return false;
  }

  private static boolean isAdapterViewAtTop(AdapterView root) {
    if (root != null) {
      int firstVisItemPosition = root.getFirstVisiblePosition();
      View firstVisibleChildView = root.getChildAt(0);
      if (firstVisibleChildView == null) {
        return true;
      }
      // Unlike the RecyclerView check, no margin is allowed here; the first child must start
      // exactly at 0.
      if (firstVisItemPosition == 0 && firstVisibleChildView != null && firstVisibleChildView.getTop() == 0) {
        return true;
      }
    }
    return false;
  }

  private static boolean isScrollViewAtTop(ScrollView scrollView) {
    // A scroll offset of zero or below counts as at top.
    return scrollView != null && scrollView.getScrollY() <= 0;
  }

  private static boolean isWebViewAtTop(WebView webView) {
    return webView != null && webView.getScrollY() <= 0;
  }

  /**
   * 模拟fling手势
   */
  @SuppressLint("NewApi")
  public void fling(int velocity, int distance, int duration) {
    View scrollableView = findScrollableView();
    if (scrollableView instanceof AbsListView) {
      AbsListView absListView = (AbsListView) scrollableView;
      // AbsListView.fling exists only from API 21. Older versions ignore velocity and
      // smooth-scroll by distance pixels over duration milliseconds instead.
      if (sdkVersion >= 21) {
        absListView.fling(velocity);
      } else {
        absListView.smoothScrollBy(distance, duration);
      }
    } else if (scrollableView instanceof ScrollView) {
      ((ScrollView) scrollableView).fling(velocity);
    } else if (scrollableView instanceof RecyclerView) {
      ((RecyclerView) scrollableView).fling(0, velocity);
    } else if (scrollableView instanceof WebView) {
      ((WebView) scrollableView).flingScroll(0, velocity);
    }
  }
}
