/*
 * Binds a circle's detail into an inflated layout and follows the page's scrolling. setData fills
 * the cover and texts once the detail has loaded. setOffset is fed the header's current height
 * while the page is pulled, and it enlarges the cover. setViewsVisible shows or hides the text
 * block as the bar expands or collapses. The views are looked up once in the constructor and kept
 * for all later calls.
 */
package com.zalnera.social.ui.circle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalnera.android.network.image.WitImageView;
import com.zalnera.social.R;
import com.zalnera.social.bean.circle.CircleDetail;

/**
 * The head of a circle's page: its cover behind its name, owner and member and topic counts. The
 * cover grows with the header when the page is pulled down (setOffset), and the texts hide while
 * the bar is collapsed.
 */
public class CircleTopicListHeader extends FrameLayout {

    private final WitImageView coverView;
    private final View infoLayout;
    private final TextView nameView;
    private final TextView ownerView;
    private final TextView countView;

    public CircleTopicListHeader(Context context) {
        this(context, null);
    }

    public CircleTopicListHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_circle_topic_list_header, this);
        coverView = findViewById(R.id.iv_circle_cover);
        infoLayout = findViewById(R.id.ll_circle_info);
        nameView = findViewById(R.id.tv_circle_name);
        ownerView = findViewById(R.id.tv_circle_owner);
        countView = findViewById(R.id.tv_circle_count);
    }

    public void setData(CircleDetail detail) {
        coverView.load(detail.image_path);
        nameView.setText(detail.name);
        // With no owner the label is set to an empty string, so text from an earlier circle does
        // not remain.
        ownerView.setText(detail.owner != null ? "圈主：" + detail.owner.getDisplay_name() : "");
        // Each count uses the server's preformatted text and falls back to the raw number. For
        // example, member_num_text null and member_num 1200 give "成员 1200 · 话题 …".
        countView.setText("成员 " + (detail.member_num_text != null ? detail.member_num_text : String.valueOf(detail.member_num))
                + " · 话题 " + (detail.topic_num_text != null ? detail.topic_num_text : String.valueOf(detail.topic_num)));
    }

    /** currentHeight: the header's height now, more than its own while it is pulled down. */
    public void setOffset(int currentHeight) {
        int height = getHeight();
        // The scale is the pulled height divided by the laid-out height. It stays 1 before layout
        // (height 0) and whenever the header is not pulled past its height. For example, height
        // 300 and currentHeight 450 give 1.5.
        float scale = height > 0 && currentHeight > height ? (float) currentHeight / height : 1f;
        // A pivot at the top keeps the cover's top edge fixed, so the cover grows downward. The
        // horizontal pivot is left at the view's default, which is the center.
        coverView.setPivotY(0);
        coverView.setScaleX(scale);
        coverView.setScaleY(scale);
    }

    public void setViewsVisible(boolean visible) {
        // INVISIBLE keeps the text block's space, unlike GONE, so the header's layout does not
        // shift when the texts hide.
        infoLayout.setVisibility(visible ? VISIBLE : INVISIBLE);
    }
}
