/*
 * A full-screen overlay that animates from a thumbnail in a RecyclerView into a zoomable
 * ViewPager, then animates back and removes itself. The static showUrls and showFiles dismiss any
 * previous overlay, then build a new one, attach the grid, bind the items and add the view to the
 * Activity's decor view. That order matters, since bindUrls and bindFiles throw unless
 * attachRecyclerView came first. Progress callbacks from the transition animator fade the
 * background, title and save button. Once an exit reaches zero, they notify the static close
 * listener and detach the view.
 */
package com.zalnera.social.ui.gallery;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alexvasilkov.gestures.animation.ViewPositionAnimator;
import com.alexvasilkov.gestures.commons.RecyclePagerAdapter;
import com.alexvasilkov.gestures.transition.GestureTransitions;
import com.alexvasilkov.gestures.transition.ViewsTransitionAnimator;
import com.alexvasilkov.gestures.transition.tracker.SimpleTracker;
import com.alexvasilkov.gestures.views.interfaces.GestureView;
import com.zalnera.android.basic.logger.Logger;
import com.zalnera.social.R;
import com.zalnera.social.bean.post.FileData;

import java.util.List;

import unnamed.ImageGridAdapter;

public class WitsGallery extends FrameLayout {

  /**
   * Keyed by list position. It stays null until a bind call runs initTransitions.
   */
  private ViewsTransitionAnimator<Integer> transitionAnimator;

  private GalleryPagerAdapter adapter;

  private RecyclerView recyclerView;

  private TextView titleView;

  private ViewPager viewPager;

  private View background;

  /**
   * Kept in sync by setTitle, and read by the save button to choose which item to save.
   */
  private int currentPage;

  /**
   * Stops attachToActivity from adding the view a second time.
   */
  private boolean attached;

  private TextView openButton;

  /**
   * The overlay most recently shown through showUrls or showFiles; closeCurrent acts on it.
   */
  private static WitsGallery sInstance;

  private static String watermark;

  /**
   * Static, so it outlives individual overlays until releaseInstance or a new setCloseListener
   * call.
   */
  private static GalleryCloseListener closeListener;

  private ViewPositionAnimator.PositionUpdateListener positionUpdateListener;

  public WitsGallery(Context context) {
    this(context, null);
  }

  /**
   * Each tracker maps a position to the view to animate: a grid cell for the source and a pager
   * page for the target. Each returns null when that position has no laid-out holder.
   */
  private void initTransitions() {
    SimpleTracker fileTracker = new SimpleTracker() {
      @Override
      public View getViewAt(int pos) {
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(pos);
        return holder == null ? null : ImageGridAdapter.getItemView(holder);
      }
    };

    SimpleTracker urlTracker = new SimpleTracker() {
      @Override
      public View getViewAt(int pos) {
        RecyclePagerAdapter.ViewHolder holder = adapter.getViewHolder(pos);
        return holder == null ? null : GalleryPagerAdapter.getImageView(holder);
      }
    };

    transitionAnimator = GestureTransitions.from(recyclerView, fileTracker)
        .into(viewPager, urlTracker);
    // Without this listener the fades and the removal after exit would never run.
    transitionAnimator.addPositionUpdateListener(positionListener);
  }

  ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
      setTitle(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
  };

  private ViewPositionAnimator.PositionUpdateListener positionListener =
      new ViewPositionAnimator.PositionUpdateListener() {

        @Override
        public void onPositionUpdate(float state, boolean isLeaving) {
          // state runs from 0, collapsed onto the thumbnail, to 1, fully open. For example, 0.5
          // gives a background alpha of (int)(255*0.5) = 127.
          background.setVisibility(state == 0f ? View.INVISIBLE : View.VISIBLE);
          background.getBackground().setAlpha((int) (255 * state));
          titleView.setAlpha(state);
          openButton.setAlpha(state);

          // Matches only the end of an exit; an enter also passes through 0, but with isLeaving
          // false.
          if (isLeaving && state == 0f) {
            adapter.setActive(false);
            boolean isFromActivity = getContext() instanceof Activity;
            if (closeListener != null) closeListener.onClosed();
            removeFromParentDelayed();
          }
        }
      };

  /**
   * Returns true only when it started an exit. It returns false when nothing is shown or an exit
   * is already running, so callers can decide whether to consume a back press.
   */
  public static boolean closeCurrent() {
    if (sInstance == null)
      return false;

    if (sInstance.isLeaving()) {
      return false;
    } else {
      sInstance.exit();
      return true;
    }
  }

  /**
   * Clears only the static references; it does not detach any view.
   */
  public static void releaseInstance() {
    sInstance = null;
    closeListener = null;
  }

  private void removeFromParentDelayed() {
    // Waits 600 ms, then detaches only if the view still has a parent and a window token. Failures
    // are logged or swallowed.
    postDelayed(new Runnable() {
      @Override
      public void run() {
        try {
          if (getParent() != null && getWindowToken() != null) {
            try {
              ((ViewGroup) WitsGallery.this.getParent()).removeView(WitsGallery.this);
            } catch (Exception e) {
              Logger.e(getClass().getSimpleName(), "Cannot remove from parent layout");
            }
          } else {
            Logger.e(getClass().getSimpleName(), "getParent() returning Null");
          }
        } catch (Exception e) {
        }
      }
    }, 600);

  }

  public static void setWatermark(String watermark) {
    WitsGallery.watermark = watermark;
  }

  public void setPositionUpdateListener(ViewPositionAnimator.PositionUpdateListener positionUpdateListener) {
    this.positionUpdateListener = positionUpdateListener;
  }

  /**
   * Counts from 1 for display, so position 0 with 5 items reads "1/5". Requires the adapter to be
   * set.
   */
  public void setTitle(int position) {
    this.currentPage = position;
    titleView.setText((position + 1) + "/" + adapter.getCount());
  }

  public WitsGallery(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public WitsGallery bindUrls(List<String> urls, int startPos) {
    if (recyclerView == null)
      throw new IllegalArgumentException("please attachRecyclerView...");
    // The adapter must be set before enter, because the pager tracker reads holders from it during
    // the animation.
    initTransitions();
    adapter = new GalleryPagerAdapter(viewPager, urls, new GestureViewCallback() {
      @Override
      public void bindGestureView(GestureView view) {
      }
    });
    viewPager.setAdapter(adapter);
    adapter.setActive(true);
    // Starts the animated open from the grid cell at startPos.
    transitionAnimator.enter(startPos, true);
    setTitle(startPos);
    viewPager.addOnPageChangeListener(pageChangeListener);
    return this;
  }

  /**
   * Does nothing before a bind call has created the animator.
   */
  public void exit() {
    if (transitionAnimator != null)
      transitionAnimator.exit(true);
  }

  public boolean isLeaving() {
      return transitionAnimator != null && transitionAnimator.isLeaving();
  }

  /**
   * attached is set even when the context is not an Activity, so later calls never retry.
   */
  public void attachToActivity() {
    if (getParent() != null || attached)
      return;
    attached = true;
    if (getContext() instanceof Activity)
      ((ViewGroup)  ((Activity) getContext()).getWindow().getDecorView()).addView(this);
  }

  public WitsGallery(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    inflate(context, R.layout.wits_common_gallery, this);
    setLayerType(View.LAYER_TYPE_HARDWARE, null);
    // The pager id comes from the push module's R, while the other ids come from this module's R.
    viewPager = findViewById(com.zalnera.android.push.R.id.viewpager);
    titleView = findViewById(R.id.tv_current);
    background = findViewById(R.id.gallery_bg);
    // Margin between pages, in pixels.
    viewPager.setPageMargin(20);

    openButton = findViewById(R.id.tv_save);
    openButton.setOnClickListener(v->{
      adapter.openItem(currentPage);
    });
    findViewById(R.id.iv_back).setOnClickListener(v -> {
      ((Activity)context).onBackPressed();
    });

  }

  public WitsGallery attachRecyclerView(RecyclerView recyclerView) {
    this.recyclerView = recyclerView;
    return this;
  }

  /**
   * Same sequence as bindUrls, but for FileData items.
   */
  public WitsGallery bindFiles(List<FileData> fileList, int startPos) {
    if (recyclerView == null)
      throw new IllegalArgumentException("please attachRecyclerView...");
    initTransitions();
    adapter = new GalleryPagerAdapter(viewPager, fileList, new GestureViewCallback() {
      @Override
      public void bindGestureView(GestureView view) {
      }
    });
    viewPager.setAdapter(adapter);
    adapter.setActive(true);
    transitionAnimator.enter(startPos, true);
    setTitle(startPos);
    viewPager.addOnPageChangeListener(pageChangeListener);
    return this;
  }

  /**
   * Only hides the view; it stays in the hierarchy.
   */
  public void hide() {
    if (getParent() != null && getWindowToken() != null) {
      if (getContext() instanceof Activity) {
        setVisibility(GONE);
      }
    }
  }
  public static void showUrls(Context context, RecyclerView recyclerView, List<String> urls, int startPos) {
    // Dismisses the previous overlay first, so at most one is tracked through these methods.
    if (sInstance != null) {
      sInstance.dismiss();
      sInstance = null;
    }
    sInstance = new WitsGallery(context).attachRecyclerView(recyclerView).bindUrls(urls, startPos);
    sInstance.attachToActivity();
  }

  public void dismiss() {
    try {
      if (getParent() != null && getWindowToken() != null) {
        if (getContext() instanceof Activity) {
          // Fades to fully transparent, then removes the view from the decor view once the fade
          // ends.
          ViewCompat.animate(this).alpha(0f).withEndAction(() -> {
            ((ViewGroup)  ((Activity) getContext()).getWindow().getDecorView()).removeView(this);
          }).start();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void showFiles(Context context, RecyclerView recyclerView, List<FileData> fileList, int startPos) {
    if (sInstance != null) {
      sInstance.dismiss();
      sInstance = null;
    }
    sInstance = new WitsGallery(context).attachRecyclerView(recyclerView).bindFiles(fileList, startPos);
    sInstance.attachToActivity();
  }

  public static void setCloseListener(GalleryCloseListener closeListener) {
    WitsGallery.closeListener = closeListener;
  }

  /**
   * Called each time an exit animation finishes at state 0.
   */
  public interface GalleryCloseListener {
    void onClosed();
  }

}
