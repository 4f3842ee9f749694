/*
 * Shows the top of a user's profile: avatar, name, topic, comment and like counts, a certification
 * badge, a quality-master mark, either the certification text or the introduction, and a
 * horizontal strip of the user's circles. Each constructor chains into initViews, which inflates
 * the layout into this view and sets up the circle list. After that, setData and setHisCircles
 * fill the header; each can be called again, and each call replaces the click handlers. Clicks
 * open a gallery, the certification page, the more-info page, or circle pages through Router.
 */
package com.zalnera.social.ui.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alexvasilkov.gestures.animation.ViewPosition;
import com.alibaba.fastjson.JSON;
import com.zalnera.android.basic.recyclerhelper.itemdecoration.ItemDecorations;
import com.zalnera.android.basic.widget.WitsCircleImageView;
import com.zalnera.social.R;
import com.zalnera.social.bean.SignData;
import com.zalnera.social.bean.circle.CircleDetail;
import com.zalnera.social.bean.circle.CircleList;
import com.zalnera.social.ui.gallery.GalleySingleScaleActivity;
import com.qualeno.robin.Router;

import unnamed.CircleListAdapter;
import unnamed.DensityUtil;
import unnamed.ItemClickListener;
import unnamed.SpanBuilder;

public class ProfileViewHeader extends LinearLayout {

    private WitsCircleImageView avatarView;
    private TextView nameView;
    private TextView introductionView;
    private TextView zalneraAuthInfoView;
    private TextView topicNumView;
    private TextView commentNumView;
    private TextView likeNumView;
    private Context context;
    private ImageView authBadgeView;
    private ImageView outstandingView;
    private TextView moreInfoButton;

    private LinearLayout hisCircleLayout;
    private RecyclerView hisCircleRecycler;
    CircleListAdapter circleAdapter;

    public ProfileViewHeader(Context context) {
        this(context, null);
    }

    public ProfileViewHeader(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors end up here, so initViews runs exactly once for every
     * instance.
     */
    public ProfileViewHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.view_profile_header, this);
        // Fills the parent's width and wraps its height.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        avatarView = (WitsCircleImageView) findViewById(R.id.img_user_avatar);
        nameView = (TextView) findViewById(R.id.txt_user_name);
        introductionView = (TextView) findViewById(R.id.txt_user_introduction);
        zalneraAuthInfoView = (TextView) findViewById(R.id.tv_zalnera_auth_info);
        topicNumView = (TextView) findViewById(R.id.txt_topic_num);
        commentNumView = (TextView) findViewById(R.id.txt_comments_num);
        likeNumView = (TextView) findViewById(R.id.txt_like_num);
        authBadgeView = (ImageView) findViewById(R.id.img_auth_badge);
        outstandingView = (ImageView) findViewById(R.id.img_outstanding);
        moreInfoButton = (TextView) findViewById(R.id.btn_more_info);
        hisCircleLayout=findViewById(R.id.his_circle_layout);
        hisCircleRecycler=findViewById(R.id.his_circle_recyclerView);

        // Must follow the findViewById calls, because it configures hisCircleRecycler.
        initCircleRecycler();

    }

    private void initCircleRecycler() {
        hisCircleRecycler.setLayoutManager(new LinearLayoutManager(context,HORIZONTAL,false));
        // Leaves 10 units of transparent space between circle items.
        hisCircleRecycler.addItemDecoration(new ItemDecorations.DividerBuilder(context).
                color(context.getResources().getColor(R.color.transparent)).size(DensityUtil.dip2px(context, 10.0f)).build());
        circleAdapter = new CircleListAdapter(getContext());
        hisCircleRecycler.setAdapter(circleAdapter);
    }

    public void setHisCircles(CircleList circleList,String userId){
        // A null or empty items list hides the whole circles section. circleList itself must not
        // be null.
        if (circleList.items == null || circleList.items.size() == 0) {
            hisCircleLayout.setVisibility(GONE);
            return ;
        }
        hisCircleLayout.setVisibility(VISIBLE);
        circleAdapter.replaceItems(circleList.items);
        // The header tap opens the full circle list for userId; each item tap opens that circle by
        // id.
        hisCircleLayout.setOnClickListener(v ->{
            Router.open(Router.build("wits://localhost/hisother_circle_activity").withParam("user_id",userId));
        });
        circleAdapter.setBindConfig(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Assumes every adapter item is a CircleDetail.
                Router.open(view.getContext(),"wits://localhost/circles/"+((CircleDetail) circleAdapter.getItem(position)).id);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    public void setData(final SignData.SignUser user) {
        // Any exception is printed, and the rest of the setup is skipped; views already set keep
        // their new values.
        try {
            avatarView.setImageUrl(user.avatar);
            // Prefers the member name and falls back to the display name when it is empty.
            nameView.setText(TextUtils.isEmpty(user.member_name) ? user.display_name : user.member_name);
            String spansTopicNum = String.valueOf(user.user_topic_num);
            // The count is followed by a suffix in 15-dip text; for example, user_topic_num 12
            // shows as "12 话题".
            topicNumView.setText(new SpanBuilder(spansTopicNum).appendWithSpan(" 话题", new AbsoluteSizeSpan(15, true)));
            String spansCommentNum = String.valueOf(user.user_comment_num);
            commentNumView.setText(new SpanBuilder(spansCommentNum).appendWithSpan(" 评论", new AbsoluteSizeSpan(15, true)));
            String spansLikeNum = String.valueOf(user.user_get_favourite_num);
            likeNumView.setText(new SpanBuilder(spansLikeNum).appendWithSpan(" 收到赞", new AbsoluteSizeSpan(15, true)));
            avatarView.setOnClickListener(v -> {
                if (TextUtils.isEmpty(user.avatar)) return;
                ViewPosition from = ViewPosition.from(v);
                // Casts the context to Activity, so the header must be built with an Activity
                // context. The zoom starts from the avatar's on-screen position.
                GalleySingleScaleActivity.start((Activity) getContext(), from, user.avatar);
            });

            authBadgeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), MyWitsAuthenticationActivity.class);
                    v.getContext().startActivity(intent);

                }
            });

            outstandingView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            if (user.zalnera_authed) {
                authBadgeView.setImageResource(R.mipmap.tag_certified);
            } else {
                authBadgeView.setImageResource(R.mipmap.tag_certified_grey);
            }

            if (user.is_quality_master) {
                outstandingView.setVisibility(VISIBLE);
            } else {
                outstandingView.setVisibility(GONE);
            }

            // When certification text exists it takes the slot, and introductionView is left as it
            // was. Otherwise the introduction shows only if it is non-empty.
            if (!TextUtils.isEmpty(user.zalnera_auth_info)) {
                zalneraAuthInfoView.setText("见识圈认证： " + user.zalnera_auth_info);
                zalneraAuthInfoView.setVisibility(VISIBLE);
            } else {
                introductionView.setText(TextUtils.isEmpty(user.introduction) ? "" : user.introduction);
                introductionView.setVisibility(TextUtils.isEmpty(user.introduction) ? GONE : VISIBLE);
                zalneraAuthInfoView.setVisibility(GONE);
            }

            moreInfoButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ProfileMoreInfoActivity.class);
                    // Sends the user as a JSON string, which ProfileMoreInfoActivity parses back
                    // with fastjson.
                    intent.putExtra("user_info", JSON.toJSONString(user));
                    context.startActivity(intent);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
