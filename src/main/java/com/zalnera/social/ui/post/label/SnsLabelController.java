/*
 * Runs a panel of a tagged header and a tagged RecyclerView that the user drags up over the rest
 * of the layout. ViewDragHelper moves only the list; while not collapsed each move is clamped
 * between topBound and the list's lowest position and turned into slideOffset, which fades the
 * header, feeds the LabelSlideListener and unlocks list scrolling only at 1. On release the list
 * settles at topBound when slideOffset is at least 0.6, else at partialTop. expand() and
 * collapse() slide it in from or out past the bottom, and onLayout re-places it from collapsed and
 * state.
 */
package com.zalnera.social.ui.post.label;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.ViewDragHelper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalnera.android.basic.logger.Logger;
import com.zalnera.android.basic.recyclerhelper.itemdecoration.ItemDecorations;
import com.zalnera.social.R;

import unnamed.DensityUtil;


public class SnsLabelController extends FrameLayout{

    public static final int STATE_COLLAPSED=0;
    public static final int STATE_PARTIAL=1;
    public static final int STATE_EXPANDED=2;

    /**
     * 主要内容
     */
    private RecyclerView recyclerView;
    /**
     * 头部标题
     */
    private View header;
    private ViewDragHelper dragHelper;
    /**
     * 回调接口
     */
    private LabelSlideListener slideListener;

    /**
     * 是否已展开
     */
    private boolean expanded;
    /**
     * Opposite of expanded after every expand() or collapse(); while true the list is laid out off
     * screen and drag movement leaves slideOffset and the header alone.
     */
    private boolean collapsed = true;
    private Context context;

    public int state=STATE_COLLAPSED;

    /**
     * 设置内容的上边界距离
     */
    private int topBound,partialTop,leftPosition,targetTop;

    /**
     * 控件拖动的偏移率
     */
    float slideOffset;

    @Override
    public void computeScroll() {
        // Advances a settle started by smoothSlideViewTo by one frame; invalidate asks for the
        // next frame until the helper reports arrival, without which the slides would not animate.
        if (dragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    /**
     * 获取子View之后
     */
    @SuppressLint("WrongViewCast")
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        header = findViewWithTag("labelSeachHeader");
        recyclerView = (RecyclerView) findViewWithTag("labelDragTarget");

        FrameLayout.LayoutParams params=(LayoutParams) header.getLayoutParams();
        // Pushes the header down by the status bar height, the same amount topBound starts from.
        params.topMargin=DensityUtil.getStatusBarHeight(context);
        header.setLayoutParams(params);

        initList();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    public SnsLabelController(@NonNull Context context) {
        this(context, null);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        Logger.debug("qqq",new Object[]{"status: "+state});

        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (recyclerView != null && view == recyclerView) {
                //  是否折叠
                if(collapsed)
                {
                    // While collapsed the list gets zero height at the bottom edge, so it is
                    // invisible, and targetTop is set so the next expand() stops at partialTop.
                    targetTop=partialTop;
                    view.layout(0, getMeasuredHeight(),
                            view.getMeasuredWidth(), getMeasuredHeight());
                }
                else
                {

                    switch(state)
                    {
                        case STATE_COLLAPSED:
                            targetTop=partialTop;
                            view.layout(0, getMeasuredHeight(),
                                    view.getMeasuredWidth(), getMeasuredHeight());
                            break;
                        case STATE_PARTIAL:
                            leftPosition=0;
                            // Partial: the list spans from partialTop to the bottom, so its height
                            // is the container height minus partialTop; with a 1920 px container
                            // and partialTop 510 it is 1410 px tall, which also puts the drag
                            // clamp's lowest point at 510.
                            view.layout(leftPosition, partialTop, view.getMeasuredWidth(),
                                    getMeasuredHeight());
                            break;
                        case STATE_EXPANDED:
                            // Expanded: the list fills from topBound to the bottom, which with no
                            // top padding makes the clamp's highest and lowest points equal.
                            int contentViewTopMargin = topBound;
                            view.layout(0, contentViewTopMargin, view.getMeasuredWidth(),
                                    getMeasuredHeight());
                            break;
                    }
                }
            }

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        dragHelper.processTouchEvent(ev);

        return true;
    }

    public void setLabelControllerListener(LabelSlideListener labelSlideListener) {
        this.slideListener = labelSlideListener;
    }

    public SnsLabelController(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SnsLabelController(@NonNull Context context, @Nullable AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // topBound is the status bar height plus 48dp and partialTop is two and a half times that;
        // a 60 px status bar and 48dp at 3x density (144 px) give 204 and 510.
        topBound = DensityUtil.getStatusBarHeight(context) + DensityUtil.dp2px(context, 48.0F);
        Logger.debug("xxxx,",new Object[]{"test: "+topBound});
        partialTop=(int)(topBound*2.5f);
        createDragHelper();
    }

    /**
     * 获取DragHelper
     */
    private void createDragHelper() {
        dragHelper = ViewDragHelper.create(this, 1.f, new ViewDragHelper.Callback() {

            /**
             * 决定哪个View可以拖动
             *
             * @param child     The child View to capture
             * @param pointerId ID of the pointer that attempted this capture
             */
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the list can be captured, so drags starting on the header or other children
                // are ignored.
                return child == recyclerView;
            }

            /**
             * 决定横向的偏移，因为我们需要竖直方向偏移，所以只要return0
             */
            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return 0;
            }

            /**
             * 决定竖直方向的偏移的范围
             */
            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                // The highest allowed top is the padding plus topBound; the lowest is where the
                // list's bottom meets the container's bottom at its current height.
                final int topBound = getPaddingTop() + SnsLabelController.this.topBound;
                final int bottomBound = getHeight()-recyclerView.getHeight();

                // Example: with topBound 204 and bottomBound 510, a requested top of 100 becomes
                // 204 and 700 becomes 510.
                return Math.min(Math.max(top, topBound), bottomBound);
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return getMeasuredWidth()-child.getMeasuredWidth();
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                // ViewDragHelper needs a nonzero range on an axis to capture a drag that begins
                // over a child consuming touches, and scales settle time by it.
                return getMeasuredHeight()-child.getMeasuredHeight();
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                super.onViewPositionChanged(changedView, left, top, dx, dy);
                // Covers expand()'s slide and user drags; collapse() sets collapsed before
                // sliding, so its slide leaves slideOffset and the header untouched.
                if(!collapsed)
                {
                    final int topBound = getPaddingTop() + SnsLabelController.this.topBound;
                    final int bottomBound = getHeight()-recyclerView.getHeight();

                    int now=Math.min(Math.max(top, topBound), bottomBound);
                    // 0 at the lowest point, 1 at topBound. Example: bottom 800, top 168, now 484
                    // gives 0.5.
                    // With no drag range the list sits at topBound, which counts as fully up.
                    slideOffset = bottomBound == topBound ? 1.0f
                            : 1.0f*(bottomBound-now) / (1.0f * (bottomBound - topBound));
                    int temp=bottomBound-now;

                    Logger.debug("xxxx",new Object[]{" percent: "+slideOffset
                            +" , real: "+(1.0f*now/bottomBound)
                            +" now: "+now+" ,topBound: "+topBound+" ,bottomBound: "+bottomBound+" , b - n: "+temp});

                    // 发送回调
                    SnsLabelController.this.post(() -> {

                        // The runnable reads the slideOffset field when it runs, so it applies the
                        // latest value rather than the one from this move.
                        header.setVisibility(View.VISIBLE);
                        header.setAlpha(slideOffset);
                        if (slideOffset == 0) {
                            header.setVisibility(View.GONE);
                        }

                        if (slideListener != null) {
                            slideListener.onSlide(slideOffset);
                        }

                        // 判断是否展开了，还是让recyclerView可以滚动
                        layoutManager.setScrollEnabled(slideOffset == 1);
                    });

                }
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel)
            {

                super.onViewReleased(releasedChild, xvel, yvel);
                // The resting place comes from the last offset, not the fling velocity: 0.6 or
                // more expands, anything less, such as 0.55, returns to partial.
                if(slideOffset>=0.6f)
                {
                    state=STATE_EXPANDED;
                }
                else
                {
                    state=STATE_PARTIAL;
                }
                if (releasedChild == recyclerView) {
                    // 释放后，判断是否超过EXPANDED界限，超过则上滑，否则回到PARTIAL界限
                    if (state==STATE_EXPANDED) {
                        // Slides up to topBound, then sets MATCH_PARENT params, which triggers a
                        // new layout where onLayout places the list at topBound for
                        // STATE_EXPANDED.
                        dragHelper.smoothSlideViewTo(releasedChild, leftPosition, topBound);
                        recyclerView.setLayoutParams(new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    } else if (state==STATE_PARTIAL) {
                        dragHelper.smoothSlideViewTo(releasedChild, leftPosition, partialTop);
                    }
                    invalidate();
                }
            }
        });
    }

    /**
     * 收起
     */
    public void collapse()
    {
        if(expanded)
        {
            expanded=false;
            collapsed=true;
            state=STATE_COLLAPSED;
            if (dragHelper != null && recyclerView != null)
            {
                // Slides the list's top to the container bottom, out of view; the next layout also
                // keeps it there because collapsed is now true.
                dragHelper.smoothSlideViewTo(recyclerView, leftPosition, getMeasuredHeight());
                invalidate();
            }
        }
    }


    /**
     * 展开
     */
    public void expand()
    {
        if(!expanded)
        {
            recyclerView.setVisibility(View.VISIBLE);
            expanded=true;
            collapsed=false;
            state=STATE_PARTIAL;
            if (dragHelper != null && recyclerView != null)
            {
                // targetTop is partialTop once onLayout has run in the collapsed state.
                dragHelper.smoothSlideViewTo(recyclerView, leftPosition, targetTop);
                invalidate();
            }

        }
    }

    private LabelLayoutHolder.LockableLinearLayoutManager layoutManager;


    public void initList()
    {
        layoutManager = new LabelLayoutHolder.LockableLinearLayoutManager(context);
        // Scrolling stays locked until a drag reaches slideOffset 1, so the list contents cannot
        // scroll while the panel is below full height.
        layoutManager.setScrollEnabled(false);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);


        recyclerView.addItemDecoration(new ItemDecorations.DividerBuilder(context)
                .color(ContextCompat.getColor(context, R.color.grey_d8))
                .size(1)
                .build());

        adapter = new LabelAdapter(context);
        recyclerView.setAdapter(adapter);


    }




    private LabelAdapter adapter;
}
