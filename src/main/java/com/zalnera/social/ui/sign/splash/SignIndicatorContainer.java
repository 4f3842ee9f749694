/*
 * A row of SignIndicators that drives an auto-advancing splash ViewPager. setViewPager, called
 * after the pager has its SignSplashAdapter, swaps in a DurationScroller, builds one indicator per
 * page, listens for page changes and starts page 0 after 600 ms. Each selection starts the new
 * page, pauses the previous one and runs only the selected indicator's fill. When that fill
 * completes, the indicator calls advance to select the next page.
 */
package com.zalnera.social.ui.sign.splash;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.zalnera.social.widget.DurationScroller;

import java.lang.reflect.Field;

import unnamed.DensityUtil;

public class SignIndicatorContainer extends LinearLayout {
    private ViewPager          viewPager;
    private SignSplashAdapter adapter;
    private int                pageCount;
    /**
     * The page last passed to onPageSelected, starting at 0; it names the page to pause on the
     * next selection.
     */
    private int                currentPosition;
    private Handler            handler         = new Handler();
    private Scroller scroller;
    /**
     * True while the pager is dragging or settling, as set from onPageScrollStateChanged.
     */
    private boolean            userScrolling;

    public SignIndicatorContainer(Context context) {
        this(context, null);
    }

    public SignIndicatorContainer(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignIndicatorContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void advance() {
        // There is no wrap-around: with 3 pages, a fill finishing on position 2 does nothing. A
        // finish is also ignored while userScrolling is set.
        if (currentPosition != pageCount - 1 && userScrolling == false) {
            viewPager.setCurrentItem(currentPosition + 1);
        }
    }

    public void setupIndicators(int pageCount) {
        removeAllViews();
        // Every indicator shares this one LayoutParams: 23dp wide with a 10dp gap on the right.
        LayoutParams layoutParams = new LayoutParams(DensityUtil.dp2px(getContext(), 23.0F), LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = DensityUtil.dp2px(getContext(), 10.0F);
        for (int i = 0; i < pageCount; i++) {
            SignIndicator playableView = new SignIndicator(getContext());
            playableView.setLayoutParams(layoutParams);
            playableView.setTag(i);
            addView(playableView, i);
        }
    }

    /**
     * Stops every indicator's fill and pauses each page the adapter still holds.
     */
    public void pause() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            SignIndicator indicator = getIndicator(i);
            if (indicator == null) return;
            indicator.stopAnimation();
            // getItem returns null for pages the pager has not created yet; those are skipped.
            SignSplashView item = adapter.getItem(i);
            if (item != null) {
                item.onPause();
            }
        }
    }

    public SignIndicator getIndicator(int i) {
        return (SignIndicator) getChildAt(i);
    }

    /**
     * The pager's adapter must already be a SignSplashAdapter. The page count is read once here,
     * so the indicators do not follow later adapter changes.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        replaceScroller();
        adapter = (SignSplashAdapter) viewPager.getAdapter();
        pageCount = adapter.getCount();
        setupIndicators(pageCount);
        viewPager.addOnPageChangeListener(pageChangeListener);
        startFirstPage();
    }

    private void startFirstPage() {
        // Runs 600 ms later. getItem finds page 0 only once the pager has instantiated it; if it
        // has not, neither the page nor indicator 0 starts.
        handler.postDelayed(() -> {
            SignSplashView item = adapter.getItem(0);
            if (item != null) {
                item.start();
                updateIndicators(0);
            }
        }, 600);
    }

    private void replaceScroller() {
        try {
            // Reflection sets ViewPager's private mScroller field; if that fails, the stack trace
            // is printed and the pager keeps its own scroller.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            scroller = new DurationScroller(viewPager.getContext(), new DecelerateInterpolator());
            scrollerField.set(viewPager, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ViewPager.OnPageChangeListener pageChangeListener =
            new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int position, float positionOffset,
                                           int positionOffsetPixels) {
                }


                @Override
                public void onPageSelected(int position) {
                    try {
                        // The new page starts before the outgoing one pauses, and currentPosition
                        // changes only after both, so here it still names the outgoing page.
                        // Either lookup may be null for a page not yet created.
                        Playable item = (Playable) adapter.getItem(position);
                        if (item != null ) {
                            item.start();
                        }
                        item = (Playable) adapter.getItem(currentPosition);
                        if (item != null) {
                            item.onPause();
                        }
                        updateIndicators(position);
                        currentPosition = position;
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    if (state == ViewPager.SCROLL_STATE_DRAGGING || state == ViewPager.SCROLL_STATE_SETTLING) {
                        userScrolling = true;
                    } else {
                        userScrolling = false;
                    }
                }
            };

    /**
     * Starts the fill at position and stops all the others; an indicator already running at
     * position continues rather than restarting.
     */
    public void updateIndicators(int position) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            SignIndicator indicator = getIndicator(i);
            if (indicator == null) return;
            if (i == position) {
                indicator.startAnimation();
            } else {
                indicator.stopAnimation();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (handler != null) {
            // Drops the pending first-page start so it cannot run after the view leaves the
            // window.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Pages the container starts and pauses; onPageSelected casts adapter items to this type.
     */
    public interface Playable {
        void start();

        void onPause();
    }
}
