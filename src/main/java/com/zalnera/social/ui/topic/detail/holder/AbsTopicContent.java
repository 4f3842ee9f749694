/*
 * Base view for topic detail content. It inflates a shell that holds a creator header, a content
 * container and a pay button, and during construction it has each subclass inflate and bind its
 * own layout into that container. setData then fills the header, calls the subclass's bindContent
 * and shows or hides the pay button. The comment block methods pin the container's height and lay
 * a CommentBlockView over it.
 */
package com.zalnera.social.ui.topic.detail.holder;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalnera.android.basic.widget.WitsIOSButton;
import com.zalnera.social.R;
import com.zalnera.social.bean.topic.TopicDetailEntity;
import com.zalnera.social.ui.common.CreatorView;

import java.text.DecimalFormat;

import unnamed.ClickGuard;
import unnamed.DensityUtil;
import unnamed.TopicPayHelper;

public abstract class AbsTopicContent extends LinearLayout implements CommentBlockHost {

    protected TopicDetailEntity mData;
    private RelativeLayout container;
    protected CreatorView creatorView;
    private WitsIOSButton payButton;

    public AbsTopicContent(Context context) {
        this(context, null);
    }

    CommentBlockView commentBlock;

    @Override
    public void hideCommentBlock() {
        if(getCommentBlock() != null){
            getCommentBlock().setVisibility(GONE);
            // Wrap-content undoes the 88dp height that attachCommentBlock set; the block stays in
            // the container, only hidden.
            ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            container.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void attachCommentBlock() {
        // The container is fixed at 88dp so the block has a bounded height. measure(0,0) measures
        // with unspecified specs so attachTo can read a measured height at once; if that height is
        // still zero, attachTo waits for layout.
        int fixedHeight = DensityUtil.dp2px(getContext(), 88);
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        layoutParams.height = fixedHeight;
        container.setLayoutParams(layoutParams);
        container.measure(0,0);
        getCommentBlock().attachTo(container);
    }

    @Override
    public CommentBlockView getCommentBlock() {
        if(commentBlock == null){
            commentBlock = new CommentBlockView(getContext());
        }
        return commentBlock;
    }

    /**
     * Creator binding and content binding sit in separate try blocks, so a failure in one still
     * lets the other run. The entity must be non-null because bindPayButton reads its fields
     * outside any try.
     */
    public void setData(TopicDetailEntity entity) {
        try {
            mData = entity;
            creatorView.setTopic(mData);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            bindContent(mData);
        }catch (Exception e){
            e.printStackTrace();
        }
        bindPayButton(mData);
    }



    private void bindPayButton(TopicDetailEntity entity) {
        if (entity.need_pay && entity.is_premium) {
            payButton.setVisibility(VISIBLE);
            // price is in cents: 1250 formats as ¥12.5 followed by the suffix, and 1200 as ¥12,
            // because 0.## drops zero decimals.
            payButton.setText(new DecimalFormat("¥0.## 长见识").format(entity.price / 100f));
            payButton.setOnClickListener(v -> onPayClick());
            // The view that DensityUtil.childAt returns for index 0 of the container gets the same
            // handler, so tapping it also opens the pay view.
            DensityUtil.childAt(container, 0).setOnClickListener(v -> onPayClick());
        } else {
            payButton.setVisibility(GONE);
        }
    }


    private void onPayClick() {
        // Returns before any pay view is created whenever ClickGuard reports a fast click.
        if(ClickGuard.isFastClick()) return;
        new TopicPayHelper(getContext(), mData).showPayView();
    }


    public AbsTopicContent(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_topic_content, this);
        container = (RelativeLayout) findViewById(R.id.container);
        payButton = (WitsIOSButton) findViewById(R.id.pay_button);
        creatorView = (CreatorView) findViewById(R.id.cv);
        inflateContent(context, container);
        bindViews(context, container);
    }

    /**
     * initView calls abstract methods from here, before the subclass constructor body runs.
     * Subclass fields set in bindViews must not have initializers, which would run afterwards and
     * overwrite them.
     */
    public AbsTopicContent(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    protected View inflateContent(Context context, ViewGroup container) {
        // Inflating with a non-null root attaches the layout to container and returns container
        // itself, not the inflated content.
        return LayoutInflater.from(getContext()).inflate(getContentViewId(), container);
    }

    abstract void bindViews(Context context, View container);

    abstract int getContentViewId();

    abstract void bindContent(TopicDetailEntity entity);


}
