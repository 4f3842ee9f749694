/*
 * Reads the user from the intent and fills in the avatar, name and introduction. It then makes the
 * share button share a profile link, titled with the name plus "的名片".
 */
package com.zalnera.social.ui.profile.share;

import android.text.TextUtils;
import android.widget.TextView;

import com.zalnera.android.basic.app.activity.WitsActivity;
import com.zalnera.android.basic.widget.WitsToolBar;
import com.zalnera.android.network.image.WitImageView;
import com.zalnera.social.R;
import com.zalnera.social.ShareHelper;
import com.zalnera.social.bean.SignData;

import unnamed.ApiClient;

/**
 * Shows the user's name card (extra "user_info", a SignUser) and shares a link to their profile.
 */
public class ShareNameCardPreviewActivity extends WitsActivity {

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_share_name_card_preview;
    }

    @Override
    protected void initData() {
        // This is null when the extra is missing, which the check below handles.
        final SignData.SignUser user = (SignData.SignUser) getIntent().getSerializableExtra("user_info");
        ((WitsToolBar) findViewById(R.id.toolbar)).setToolbarTitle(this, "分享名片");
        // Without a user, only the toolbar title is set and the share button gets no listener.
        if (user == null) return;
        // member_name wins; a null or empty one falls back to display_name.
        final String name = TextUtils.isEmpty(user.member_name) ? user.display_name : user.member_name;
        ((WitImageView) findViewById(R.id.img_user_avatar)).load(user.avatar);
        ((TextView) findViewById(R.id.txt_user_name)).setText(name);
        ((TextView) findViewById(R.id.txt_user_introduction)).setText(user.introduction);
        // The profile page on the web host (the API host with "api" as "m", as MyWitsAuthenticationActivity builds it).
        final String url = ApiClient.baseUrl.replace("api", "m") + "users/" + user.uid;
        findViewById(R.id.btn_share).setOnClickListener(v -> ShareHelper.showShareSheet(this, name + "的名片", url));
    }
}
