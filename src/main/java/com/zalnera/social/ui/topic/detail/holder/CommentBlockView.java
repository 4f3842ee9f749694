/*
 * A RelativeLayout filled from the comment_block layout that a host view adds to its content
 * container. attachTo sizes it to match the container's width and its measured height, at once
 * when the container is already measured and otherwise at the first global layout.
 */
package com.zalnera.social.ui.topic.detail.holder;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.zalnera.social.R;

public class CommentBlockView extends RelativeLayout {

    public CommentBlockView(Context context) {
        this(context, null);
    }

    private void inflateLayout(Context context) {
        inflate(getContext(), R.layout.comment_block, this);
    }

    public CommentBlockView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    int height;

    public void attachTo(ViewGroup container) {
        int parentHeight = container.getMeasuredHeight();
        // An unmeasured container reports zero, so the block waits for the next layout pass and
        // then reads the height.
        if(parentHeight<=0){
            // not measured yet: wait for layout to size the block to the container
            container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, container.getMeasuredHeight());
                    container.addView(CommentBlockView.this, layoutParams);
                    // The listener removes itself so the block is added only once; a second
                    // addView of the same view would throw because it already has a parent.
                    container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        } else {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parentHeight);
            container.addView(this, layoutParams);
        }

    }

    public CommentBlockView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }
}
