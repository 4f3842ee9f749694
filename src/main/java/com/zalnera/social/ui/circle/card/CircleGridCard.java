/*
 * Grid card for one circle. bind copies the name, category, owner, counts, cover and avatar from a
 * CircleDetail into the inflated views, and updateUnreadCount sets the topic label and badge from
 * the unread count. The constructor also subscribes to the message center. When an event carries
 * the bound circle's id, the observer zeroes that detail's unread count and redraws the label. The
 * observer and bind share the detail field, which holds the last bound circle.
 */
package com.zalnera.social.ui.circle.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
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
import unnamed.TextBuilder;

public class CircleGridCard extends RelativeLayout {

    private TextView categoryView;
    private TextView premiumView;
    private TextView nameView;
    private TextView ownerView;
    private TextView topicLabelView;
    private TextView memberLabelView;
    private WitsCircleImageView avatarView;
    private WitImageView coverImageView;
    private WitsBadgeView badgeView;
    private View contentView;

    public CircleGridCard(Context context) {
        this(context, null);
    }

    public CircleGridCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public CircleGridCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        // Clear the unread count once the circle's topics have been read
        MessageCenter.getInstance().subscribe(new SimpleObserver<MessageEvent>(){
            @Override
            public void onNext(MessageEvent event) {
                // The event's data is read as an int circle id; before any bind, detail is null
                // and the event is skipped.
                int circleId = (int)event.data;
                if( detail!=null && circleId == detail.id) {
                    // Zeroing the field on the bound object itself means a later rebind of that
                    // same object also shows no unread topics.
                    detail.unread_topic_num = 0;
                    updateUnreadCount(detail);
                }
            }
        }, 2, context);
    }

    private void initView(Context context) {
        // Adds 5 dp of top padding, converted to pixels for the screen density, above the card's
        // content.
        this.setPadding(0, DensityUtil.dp2px(context, 5f), 0, 0);
        RelativeLayout.inflate(context, R.layout.wits_circle_grid_card, this);
        categoryView = (TextView) findViewById(R.id.category_text);
        premiumView = (TextView) findViewById(R.id.premium_text);
        nameView = (TextView) findViewById(R.id.circle_name_text);
        ownerView = (TextView) findViewById(R.id.myquestion_textview);
        memberLabelView = (TextView) findViewById(R.id.member_lable);
        topicLabelView = (TextView) findViewById(R.id.topic_lable);
        coverImageView = (WitImageView) findViewById(R.id.iv_image);
        avatarView = (WitsCircleImageView) findViewById(R.id.avatar);
        badgeView = (WitsBadgeView) findViewById(R.id.badge_view);
        contentView = findViewById(R.id.card_view);
    }
    /**
     * The last circle passed to bind; the message center observer reads it to match event ids.
     */
    private CircleDetail detail;
    public void bind(CircleDetail detail, boolean isEditMode) {
        this.detail = detail;
        // Any exception while filling views, such as a null category or owner, is printed and the
        // remaining steps are skipped, leaving those views as they were.
        try {
            nameView.setText(detail.name);
            categoryView.setText(detail.category.getName());
            ownerView.setText(detail.owner.getDisplay_name());
            // Circles with id 1 or 2 hide the member label and show only the topic label; others
            // show both, with the member count text followed by a fixed suffix.
            if(detail.id == 1 || detail.id == 2) {
                memberLabelView.setVisibility(GONE);
                topicLabelView.setVisibility(VISIBLE);
            } else {
                memberLabelView.setVisibility(VISIBLE);
                topicLabelView.setVisibility(VISIBLE);
                memberLabelView.setText(new TextBuilder(getContext()).append(detail.member_num_text, " 成员").build());
            }
            updateUnreadCount(detail);
            // The cover is requested at 160 × 120 dp in pixels, passed with the image path to
            // ImageUrlUtil.resize.
            int width = DensityUtil.dp2px(getContext(), 160f);
            int height = DensityUtil.dp2px(getContext(), 120f);
            String path = ImageUrlUtil.resize(detail.image_path, 1, width, height);
            // Corners are rounded by 4 dp, and setError is given the default grid drawable.
            coverImageView.setRadius(DensityUtil.dp2px(getContext(), 4f)).
                    setError(R.drawable.circle_default_grid).
                    load(path);
            avatarView.load(detail.owner.getAvatar());
            premiumView.setVisibility(detail.is_premium?VISIBLE:GONE);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateUnreadCount(CircleDetail detail) {
        // With nothing unread, the label shows the total topic count text and the badge text is 0.
        if(detail.unread_topic_num == 0) {
            topicLabelView.setText(new TextBuilder(getContext()).append(detail.topic_num_text, " 话题").build());
            badgeView.setText("0");
        } else {
            // Counts above 99 are capped in the label, so 150 shows as 99+ and 42 as 42; both use
            // a suffix different from the zero case.
            if(detail.unread_topic_num > 99) {
                topicLabelView.setText(new TextBuilder(getContext()).append("99+", " 新话题").build());
            } else {
                topicLabelView.setText(new TextBuilder(getContext()).append(String.valueOf(detail.unread_topic_num)
                        , " 新话题").build());
            }
            // The badge gets 1 for any nonzero count, not the count itself.
            badgeView.setText("1");
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
