/*
 * List card for one circle, with an edit mode. bind shows either the action view or a drag anchor.
 * It then fills the name, category, owner, cover, avatar, unread badge and premium label from a
 * CircleDetail. The constructor subscribes to the message center. When an event carries the bound
 * circle's id, the observer zeroes that detail's unread count and redraws the badge.
 * getDragAnchorView hands the anchor to callers.
 */
package com.zalnera.social.ui.circle.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalnera.android.basic.messagecenter.MessageCenter;
import com.zalnera.android.basic.messagecenter.MessageEvent;
import com.zalnera.android.basic.widget.WitsBadgeView;
import com.zalnera.android.basic.widget.WitsCircleImageView;
import com.zalnera.android.network.image.WitImageView;
import com.zalnera.social.R;
import com.zalnera.social.bean.circle.CircleDetail;

import unnamed.DensityUtil;
import unnamed.ImageUrlUtil;
import unnamed.SimpleObserver;

public class CircleListCard extends FrameLayout {

    private TextView categoryView;
    private TextView premiumView;
    private TextView nameView;
    private TextView ownerView;
    private WitsCircleImageView avatarView;
    private WitImageView coverImageView;
    private WitsBadgeView badgeView;
    private View actionView;
    private View dragAnchorView;

    public CircleListCard(Context context) {
        this(context, null);
    }

    public CircleListCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public CircleListCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The card fills the parent's width and wraps its content's height, with 2 dp of
        // horizontal padding on each side.
        final ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(lp);
        int padding = DensityUtil.dp2px(context, 2f);
        this.setPadding(padding, 0, padding, 0);
        initView(context);
        // Clear the unread count once the circle's topics have been read
        MessageCenter.getInstance().subscribe(new SimpleObserver<MessageEvent>(){
            @Override
            public void onNext(MessageEvent event) {
                // Before any bind, detail is null and events are skipped; after that, only events
                // for the bound circle's id change anything.
                int circleId = (int)event.data;
                if( detail!=null && circleId == detail.id) {
                    detail.unread_topic_num = 0;
                    updateUnreadCount(detail);
                }
            }
        }, 2, context);
    }
    private void initView(Context context) {
        // inflate is View's static helper here, attaching the layout's views as children of this
        // frame.
        inflate(context, R.layout.wits_circle_list_card, this);
        categoryView = (TextView) findViewById(R.id.category_text);
        premiumView = (TextView) findViewById(R.id.premium_text);
        nameView = (TextView) findViewById(R.id.circle_name_text);
        ownerView = (TextView) findViewById(R.id.myquestion_textview);
        coverImageView = (WitImageView) findViewById(R.id.iv_image);
        avatarView = (WitsCircleImageView) findViewById(R.id.avatar);
        badgeView = (WitsBadgeView) findViewById(R.id.badge_view);
        actionView = findViewById(R.id.card_view);
        dragAnchorView = findViewById(R.id.btn_drag_anchor);
    }
    /**
     * The most recently bound circle, shared with the message center observer.
     */
    private CircleDetail detail;
    public void bind(CircleDetail detail, boolean isEditMode) {
        this.detail = detail;
        // Any exception while filling views is printed and the rest of bind is skipped; the
        // edit-mode switch runs first, so it still applies.
        try {

            // Edit mode hides the action view and shows the drag anchor, and normal mode does the
            // reverse, so exactly one of them is visible.
            if(isEditMode) {
                actionView.setVisibility(GONE);
                dragAnchorView.setVisibility(VISIBLE);
            } else {
                actionView.setVisibility(VISIBLE);
                dragAnchorView.setVisibility(GONE);
            }
            nameView.setText(detail.name);
            categoryView.setText(detail.category.getName());
            ownerView.setText(detail.owner.getDisplay_name());
            int radius = DensityUtil.dp2px(getContext(), 3f);
            // The cover is requested as an 80 dp square in pixels, drawn with 3 dp rounded corners
            // and with the default list drawable given to setError.
            int size = DensityUtil.dp2px(getContext(), 80f);
            String path = ImageUrlUtil.resize(detail.image_path, 1, size, size);
            coverImageView.setRadius(radius).setError(R.drawable.circle_default_list).load(path);
            avatarView.load(detail.owner.getAvatar());
            updateUnreadCount(detail);
            premiumView.setVisibility(detail.is_premium?VISIBLE:GONE);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public View getDragAnchorView() {
        return dragAnchorView;
    }

    private void updateUnreadCount(CircleDetail detail) {
        // Unlike the grid card, only the badge changes here: its text is 0 when nothing is unread
        // and 1 for any nonzero count, such as 5.
        if(detail.unread_topic_num == 0) {
            badgeView.setText("0");
        } else {
            badgeView.setText("1");
        }
    }
}
