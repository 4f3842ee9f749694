/*
 * Shows a user's longer profile, built from the JSON string in the USER_INFO extra that
 * ProfileViewHeader puts there. initData finds the views and then runs handleNewIntent on the
 * starting intent, so the views exist before anything is written to them. The parsed user fills
 * the nicknames and introduction, shows or hides the certification section, and becomes the
 * payload for the share name card screen.
 */
package com.zalnera.social.ui.profile;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalnera.android.basic.app.activity.WitsActivity;
import com.zalnera.android.basic.widget.WitsToolBar;
import com.zalnera.android.push.R;
import com.zalnera.social.bean.SignData;
import com.zalnera.social.ui.profile.share.ShareNameCardPreviewActivity;

public class ProfileMoreInfoActivity extends WitsActivity {

    private WitsToolBar toolbar;
    private TextView zalneraAuthInfoView;
    private TextView circleNicknameView;
    private TextView userNicknameView;
    private TextView introductionView;
    private View zalneraAuthLayout;
    private View dividerView;
    private LinearLayout shareLayout;

    @Override
    public int getContentViewRes() {
        return com.zalnera.social.R.layout.activity_profile_more_info;
    }

    @Override
    protected void initData() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setToolbarTitle(this, "个人资料");
        circleNicknameView = findViewById(com.zalnera.social.R.id.tv_circle_nickname);
        userNicknameView = findViewById(com.zalnera.social.R.id.tv_user_nickname);
        zalneraAuthInfoView = findViewById(com.zalnera.social.R.id.tv_zalnera_auth_info);
        introductionView = findViewById(2131297681);
        zalneraAuthLayout = findViewById(com.zalnera.social.R.id.layout_zalnera_auth);
        dividerView = findViewById(com.zalnera.social.R.id.divider);
        shareLayout = findViewById(com.zalnera.social.R.id.share_layout);

        // Must come after every findViewById above, because handleNewIntent writes to these views.
        handleNewIntent(getIntent());
    }

    @Override
    protected void handleNewIntent(Intent intent) {
        super.handleNewIntent(intent);
        try {
            // A missing or unparsable extra makes this or the next lines throw. The catch below
            // then leaves the views as inflated, with no share click handler.
            SignData.SignUser user = JSON.parseObject(intent.getStringExtra(ProfileDetailActivity.USER_INFO), SignData.SignUser.class);
            // The circle nickname falls back to the display name when member_name is empty.
            circleNicknameView.setText(TextUtils.isEmpty(user.member_name) ? user.display_name : user.member_name);
            userNicknameView.setText(user.display_name);
            introductionView.setText(user.introduction);

            // The certification row and its divider are shown or hidden together.
            if (user.zalnera_authed) {
                zalneraAuthLayout.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.VISIBLE);
                zalneraAuthInfoView.setText(user.zalnera_auth_info);
            } else {
                zalneraAuthLayout.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
            }

            shareLayout.setOnClickListener(v -> {
                Intent shareIntent = new Intent(this, ShareNameCardPreviewActivity.class);
                shareIntent.putExtra("user_info", user);
                // A null options bundle behaves like plain startActivity.
                startActivity(shareIntent, null);
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
