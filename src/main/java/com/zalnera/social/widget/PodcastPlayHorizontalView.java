/*
 * Turns a horizontal scroll view into a simple pager. The pages are the children of its single
 * child, and pageOffsets holds each page's left edge as a scroll target. On touch-down it decides
 * whether to take over the gesture. On the first page it leaves touches inside an
 * AudioRoundSeekBar to that child; on later pages it leaves touches inside the first child of the
 * second page. On release, a drag longer than a fifth of the width moves one page and tells the
 * listener; a shorter one snaps back to the current page.
 */
package com.zalnera.social.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;

public class PodcastPlayHorizontalView extends HorizontalScrollView {
    private int pageCount = 0;
    private ViewGroup content = null;
    private OnPageChangeListener pageChangeListener;

    /**
     * X of the last touch-down, used on release to measure the drag.
     */
    private int downX = 0;
    private int currentPage = 0;

    /**
     * Page index to scroll x. It lines up with currentPage only while no zero-width page comes
     * before.
     */
    private ArrayList<Integer> pageOffsets = new ArrayList<Integer>();
    /**
     * Set only on ACTION_DOWN; it tells the later move and up events whether this view took over
     * the gesture.
     */
    private boolean isDragging = false;

    public PodcastPlayHorizontalView(Context context) {
        super(context);
        init();
    }

    public PodcastPlayHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PodcastPlayHorizontalView(Context context, AttributeSet attrs,
                          int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        this.setHorizontalScrollBarEnabled(false);
    }

    /**
     * A false result lets a child keep the touch. Refreshes content first because the child may
     * have changed.
     */
    private boolean shouldIntercept(MotionEvent event) {
        content = (ViewGroup) this.getChildAt(0);
        if (content != null && content.getChildCount() > 0) {
            if(currentPage == 0) {
                return isTouchOnSeekBar(event);
            }else{
                return isTouchInsideSecondPage(event);
            }
        } else {
            return super.onInterceptTouchEvent(event);
        }
    }

    private void scrollToNext() {
        // The pageOffsets check stops paging before any layout has recorded offsets.
        if (currentPage < pageCount - 1 && pageOffsets.size() > 0) {
            currentPage++;
            smoothScrollTo(pageOffsets.get(currentPage), 0);
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(currentPage);
            }
        }
    }

    private void scrollToPrevious() {
        if (currentPage > 0) {
            currentPage--;
            // currentPage > 0 means at least one offset was recorded when the page was advanced.
            smoothScrollTo(pageOffsets.get(currentPage), 0);
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(currentPage);
            }
        }
    }

    /**
     * Rebuilds the offsets on each call, and onMeasure calls it on every pass, so the list
     * follows the latest layout.
     */
    public void updatePages()
    {
        content = (ViewGroup) this.getChildAt(0);
        if (content != null)
        {
            pageCount = content.getChildCount();
            pageOffsets.clear();
            for (int i = 0; i < pageCount; ++i) {
                // Zero-width children are skipped, so the list can be shorter than pageCount.
                // Before the first layout every width is 0 and the list stays empty.
                if(content.getChildAt(i).getWidth() > 0) {
                    pageOffsets.add(content.getChildAt(i).getLeft());
                }
            }
        }
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = (int) event.getX();
                // The decision is stored so ACTION_MOVE can reuse it without hit-testing again.
                isDragging = shouldIntercept(event);
                return shouldIntercept(event);
            }
            case MotionEvent.ACTION_MOVE:
                // Once down has chosen to intercept, the rest of the gesture is sent to
                // onTouchEvent.
                return isDragging;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                if (isDragging) {
                    // With a width of 1000 the threshold is 200: a drag from 600 to 350 (−250)
                    // goes to the next page, and 600 to 450 (−150) snaps back.
                    if (Math.abs(event.getX() - downX) > this.getWidth() / 5) {
                        if (event.getX() - downX > 0) {
                            scrollToPrevious();
                        } else {
                            scrollToNext();
                        }
                    } else {
                        snapToPage();
                    }
                } else {
                    // Even without intercepting, a release settles the scroll on the current page.
                    snapToPage();
                }
                return isDragging;
            }
            default:
                // Any other action, such as a second pointer, is decided again.
                return shouldIntercept(event);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        updatePages();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = (int) event.getX();
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Same paging rule as the intercept path. Returning true consumes the release, so
                // the scroll view's own fling does not run.
                if (Math.abs(event.getX() - downX) > this.getWidth() / 5) {
                    if (event.getX() - downX > 0) {
                        scrollToPrevious();
                    } else {
                        scrollToNext();
                    }
                } else {
                    snapToPage();
                }
                return true;
            }
        }
        // Down and move events reach the scroll view, so the content follows the finger until
        // release.
        return super.onTouchEvent(event);
    }


    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /**
     * Called only when a swipe changes the page, not on a snap back to the same page.
     */
    public interface OnPageChangeListener {
        public void onPageSelected(int pageIndex);
    }

    private boolean isTouchOnSeekBar(MotionEvent event){
        int[] location = new int[2];
        int[] size = new int[2];
        // Searches only the direct children of the first page, and the first AudioRoundSeekBar
        // found wins.
        View v = content.getChildAt(0);
        if(v instanceof ViewGroup){
            ViewGroup page = (ViewGroup)v;
            int count = page.getChildCount();
            for(int i = 0;i<count;i++){
                if(page.getChildAt(i) instanceof AudioRoundSeekBar){
                    AudioRoundSeekBar abseekbar = (AudioRoundSeekBar)page.getChildAt(i);
                    size[0] = abseekbar.getMeasuredWidth();
                    size[1] = abseekbar.getMeasuredHeight();
                    abseekbar.getLocationOnScreen(location);
                    break;
                }
            }
        }else{
            return super.onInterceptTouchEvent(event);
        }

        // If no seek bar was found, location and size stay zero. The box is then a single point at
        // 0,0, and the touch falls to the default check.
        int left = location[0],top = location[1],right = left + size[0],bottom = top + size[1];
        // Raw coordinates and getLocationOnScreen are both screen coordinates; a touch on the edge
        // counts as inside.
        if(event.getRawY() < top ||event.getRawY() > bottom || event.getRawX() < left || event.getRawX() > right){
            return super.onInterceptTouchEvent(event);
        }else{
            return false;//let the seek bar handle the touch
        }
    }

    private boolean isTouchInsideSecondPage(MotionEvent event){
        int[] location = new int[2];
        int[] size = new int[2];
        // Always checks the first child of the page at index 1, whichever page is current. It
        // needs at least two pages, and the second must be a ViewGroup.
        ViewGroup page = (ViewGroup)content.getChildAt(1);
        View v = page.getChildAt(0);

        size[0] = v.getMeasuredWidth();
        size[1] = v.getMeasuredHeight();
        v.getLocationOnScreen(location);

        int left = location[0],top = location[1],right = left + size[0],bottom = top + size[1];
        if(event.getRawY() < top ||event.getRawY() > bottom || event.getRawX() < left || event.getRawX() > right){
            return super.onInterceptTouchEvent(event);
        }else{
            return false;//let the touched child handle the touch
        }
    }

    private void snapToPage() {
        // Does nothing until offsets reach the current page, for example before the first layout.
        if (pageOffsets.size() > 0 && pageOffsets.size() > currentPage) {
            smoothScrollTo(pageOffsets.get(currentPage), 0);
        }
    }
}
