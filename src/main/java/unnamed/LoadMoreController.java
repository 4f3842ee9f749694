package unnamed;

import android.support.v7.widget.RecyclerView;

/**上拉加载更多管理者*/

public class LoadMoreController {

  private LoadMoreListener listener;

  /** 是否没有更多数据了 */
  private boolean exhausted = false;
  /** Every page is loaded: no more loads start. */
  private boolean allLoaded = true;
  /** 提前加载预加载距离 */
  private int threshold;
  private ScrollBinder helper;

  public LoadMoreController() {
    this(3);
  }

  public LoadMoreController(int threshold) {
    this.threshold = threshold;
  }

  /** 设置数据加载完毕 */
  public void resetExhausted() {
    exhausted = false;
  }

  /**
   * 加载更多setupHelper
   *
   * @param contentView 目标view
   * @param footer 加载更多view
   * @param listener 加载更多事件监听
   */
  public void start(final RecyclerView contentView, final LoadMoreFooter footer, LoadMoreListener listener) {
    this.listener = listener;
    helper = ScrollBinder.createRecyclerHelper(contentView, scrollCallback)
        .setThreshold(threshold)
        .setFooter(footer)
        .setAddFooter(true)
        .build();
    setAllLoaded(true);
  }

  /** After a page: true when it was the last one (no more loads), false lets the next load start. */
  public void setNoMore(boolean noMore) {
    exhausted = noMore;
  }

  public ScrollBinder getHelper() {
    return helper;
  }

  /** Resets exhausted as well; the footer's loading row shows while not all pages are loaded. */
  public void setAllLoaded(boolean allLoaded) {
    this.allLoaded = allLoaded;
    exhausted = false;
    helper.setHasMore(!allLoaded);
  }

  ScrollBinder.ScrollCallback scrollCallback = new ScrollBinder.ScrollCallback() {
    // Reports a load as running, which keeps further loads from starting until resetExhausted is
    // called.
    @Override public boolean isLoading() {
      return exhausted;
    }

    @Override public void loadNextPage() {
      // Set before the listener runs so a second scroll callback during loading cannot trigger
      // another load.
      exhausted = true;
      if (listener != null) {
        listener.onLoadMore();
      }
    }

    @Override public boolean isAllLoaded() {
      return allLoaded;
    }
  };

  public interface LoadMoreListener {

    /** 触发更多事件 */
    void onLoadMore();
  }
}
