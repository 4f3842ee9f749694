/*
 * Lets the user edit their nickname, introduction and avatar, and manage the phone and wechat
 * bindings, with AccountHelper's cached user data as the store on both ends. initData fills the
 * form from that cache. The toolbar's save action copies the fields into user and passes it, with
 * any picked avatar path, to the presenter. onAvatarUpdated then writes the saved values back to
 * the cache and closes the screen. The phone and wechat rows are redrawn from the cache in
 * onResume and after an unbind.
 */
package com.zalnera.social.ui.profile.setting;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.zalnera.android.account.AccountHelper;
import com.zalnera.android.basic.explorer.photo.PhotoPicker;
import com.zalnera.android.basic.logger.Logger;
import com.zalnera.android.basic.widget.SettingEditItemView;
import com.zalnera.android.basic.widget.WitsCircleImageView;
import com.zalnera.android.basic.widget.WitsToolBar;
import com.zalnera.android.third.share.core.ShareRegistry;
import com.zalnera.android.third.share.core.SocializeMedia;
import com.zalnera.social.R;
import com.zalnera.social.bean.SignData;
import com.zalnera.social.ui.setting.SessionHelper;
import com.zalnera.social.util.DialogUtil;
import com.zalnera.social.util.TextLengthLimiter;
import com.qualeno.robin.Router;

import java.util.Map;

import unnamed.AccountBindPresenter;
import unnamed.BaseMvpActivity;
import unnamed.ShareListener;
import unnamed.ToastUtil;

public class ProfileEditActivity extends BaseMvpActivity<AccountBindPresenter>
        implements AccountBindPresenter.AccountBindView {
    private WitsToolBar toolbar;

    private WitsCircleImageView avatarView;

    private SettingEditItemView nickItem;
    private SettingEditItemView wechatItem;
    private SettingEditItemView phoneItem;
    private SettingEditItemView passwordItem;
    private EditText introEdit;
    private String localAvatarPath;

    private Dialog progressDialog;

    /**
     * Starts as a new SignUser. The save action sets display_name, introduction and the
     * "introduction" entry of extended_info, and onBindSuccess may set mobile, before the object
     * is handed to updateAvatar.
     */
    SignData.SignUser user = new SignData.SignUser();

    /**
     * Receives the outcome of the authorize call made from the wechat row. Only a completed
     * authorization is acted on: the returned map is logged as JSON, then the media and map are
     * passed to presenter.bindThirdParty. Errors and cancels do nothing here.
     */
    private ShareListener shareListener = new ShareListener() {
        @Override
        public void onComplete(SocializeMedia media, int action, Map<String, String> map) {
            Logger.json(JSON.toJSONString(map));
            presenter.bindThirdParty(media, map);
        }

        @Override
        public void onError(SocializeMedia media, int action, Throwable t) {

        }

        @Override
        public void onCancel() {

        }
    };

    @Override
    public int getContentViewRes() {
        return R.layout.activity_profile_edit;
    }

    /**
     * With no cached MOBILE, the row is clickable and shows a bind prompt with an arrow in blue.
     * With a number, it shows that number in grey, without an arrow, and is not clickable.
     */
    private void refreshPhoneItem() {
        String mobile = AccountHelper.getUserData("MOBILE");
        if (TextUtils.isEmpty(mobile)) {
            phoneItem.setClickable(true);
            phoneItem.setContent("请绑定手机");
            phoneItem.setShowArrow(true);
            phoneItem.setContentColor(ContextCompat.getColor(this, R.color.color_lightishBlue));
        } else {
            phoneItem.setClickable(false);
            phoneItem.setContent(mobile);
            phoneItem.setShowArrow(false);
            phoneItem.setContentColor(ContextCompat.getColor(this, R.color.color_greyishbrown));
        }
    }

    private void refreshWechatItem() {
        // Boolean.parseBoolean is true only for "true" in any letter case, so a missing value
        // reads as unbound. The listener captures wechatBind, so the tap action follows the state
        // read at the last call of this method.
        final boolean wechatBind = Boolean.parseBoolean(AccountHelper.getUserData("WECHAT_BIND"));
        wechatItem.setContent(wechatBind ? "微信已绑定" : "请绑定微信");
        wechatItem.setContentColor(ContextCompat.getColor(this, wechatBind ? R.color.color_greyishbrown : R.color.color_coral));
        wechatItem.setOnClickListener(v -> {
            if (!wechatBind) {
                ShareRegistry.authorize(ProfileEditActivity.this, SocializeMedia.WEIXIN, shareListener);
            } else {
                DialogUtil.showTwoButtonDialog(ProfileEditActivity.this, "解绑后你将不能使用微信登录见识，确定要解除微信绑定吗？", new WechatUnbindListener(ProfileEditActivity.this));
            }
        });
    }

    @Override
    protected void initData() {

        toolbar = (WitsToolBar) findViewById(com.zalnera.android.push.R.id.toolbar);
        toolbar.setToolbarTitle(this, "个人资料");
        toolbar.setNavigationIcon(R.mipmap.ic_navigation);
        toolbar.addActions(new String[]{"保存"});
        toolbar.setActionItemColor(0, ContextCompat.getColor(this, R.color.main_red));
        // Save trims the nickname but not the introduction, and writes the introduction to both
        // user.introduction and extended_info. It stops with a toast if the trimmed nickname is
        // empty; for example, three spaces trim to "" and nothing is sent.
        toolbar.setOptionItemClickListener((itemView, position) -> {
            ProfileEditActivity.this.user.display_name = nickItem
                    .getContentEditView().getText().toString().trim();

            String introString = ProfileEditActivity.this.introEdit.getText().toString();
            ProfileEditActivity.this.user.extended_info.put("introduction", introString);
            ProfileEditActivity.this.user.introduction = introString;

            if (TextUtils.isEmpty(ProfileEditActivity.this.user.display_name)) {
                ToastUtil.show("设置一个个性的昵称吧");
                return;
            }

            // localAvatarPath stays null unless onActivityResult stored a picked image, so a save
            // without a new picture passes null. The progress dialog is closed in error and
            // apiError.
            presenter.updateAvatar(localAvatarPath, user);
            progressDialog = ProgressDialog.show(ProfileEditActivity.this, "", "保存中");
        });

        avatarView = (WitsCircleImageView) findViewById(R.id.img_profile_avatar);
        nickItem = (SettingEditItemView) findViewById(R.id.setting_nick_name);
        wechatItem = (SettingEditItemView) findViewById(R.id.setting_wechat);
        phoneItem = (SettingEditItemView) findViewById(R.id.setting_phone_number);

        avatarView.load(AccountHelper.getUserData("AVATAR"));

        nickItem.setContent(AccountHelper.getUserData("USER_NICK"));
        nickItem.getContentEditView().addTextChangedListener(
                new TextLengthLimiter(20,
                        nickItem.getContentEditView()));

        // The cache is read at tap time, so once a number is stored this handler opens nothing.
        phoneItem.setOnClickListener(v -> {
            String mobile = AccountHelper.getUserData("MOBILE");
            if (TextUtils.isEmpty(mobile)) {
                startActivity(new Intent(ProfileEditActivity.this, ProfileMobileBindActivity.class));
            }
        });

        avatarView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new PhotoPicker.Builder(ProfileEditActivity.this)
                        .title("选中图片")
                        .mode(PhotoPicker.MODE_SINGLE)
                        .maxCount(1)
                        .showCamera(true)
                        .multiSelect(false)
                        .crop(true)
                        .preview(true)
                        .circleCrop(true)
                        .themeColor(R.color.witsColorAccent)
                        .start();
            }
        });

        introEdit = (EditText) getView().findViewById(R.id.edit_introduction);
        introEdit.setText(AccountHelper.getUserData("INTRODUCTION"));
        introEdit.addTextChangedListener(
                new TextLengthLimiter(40,
                        introEdit));

        passwordItem = (SettingEditItemView) findViewById(R.id.setting_change_password);
        passwordItem.setContentEnable(false);
        passwordItem.setOnClickListener(view -> Router.navigate(Router.build("wits://localhost/sign/forget_pwd").with("from", "setting")));
    }

    @Override
    public void onUnbindSuccess(String platform) {
        refreshWechatItem();
        refreshPhoneItem();
    }

    /**
     * Empty mobile, nickname and avatar values are skipped, so a blank field never clears those
     * cache keys. INTRODUCTION is always written, so clearing the introduction does persist.
     */
    @Override
    public void onAvatarUpdated(String url) {
        if (!TextUtils.isEmpty(user.mobile)) {
            AccountHelper.setUserData("MOBILE", user.mobile);
        }
        if (!TextUtils.isEmpty(user.display_name)) {
            AccountHelper.setUserData("USER_NICK", user.display_name);
        }
        if (!TextUtils.isEmpty(user.avatar)) {
            AccountHelper.setUserData("AVATAR", user.avatar);
        }

        AccountHelper.setUserData("INTRODUCTION", user.introduction);

        ToastUtil.show("信息修改成功");
        finish();
    }

    @Override
    public void onLoadFailed() {
        // Any load failure reported by the presenter signs the user out and sends them to sign in
        // again.
        SessionHelper.signOutAndSignIn(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only a RESULT_OK result with request code 10011 is used. The "extra_corp_path" extra
            // becomes localAvatarPath and is previewed on the avatar at once, but it reaches the
            // presenter only when the user saves.
            if (requestCode == 10011) {
                String localPath = data.getStringExtra("extra_corp_path");
                localAvatarPath = localPath;
                Logger.log("@@@", new Object[]{"localPath: " + localPath});
                avatarView.load(localAvatarPath);
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Rereads both rows, so a number stored by ProfileMobileBindActivity appears when this
        // screen resumes.
        refreshPhoneItem();
        refreshWechatItem();
    }

    @Override
    public AccountBindPresenter createPresenter() {
        return new AccountBindPresenter(this);
    }

    @Override
    public void onVerifyResult(boolean success, String message) {
        ToastUtil.show(message);
    }

    @Override
    public boolean error(Throwable e) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        return super.error(e);
    }

    @Override
    public boolean apiError(int errorCode, String message) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        return super.apiError(errorCode, message);
    }

    @Override
    public void onBindSuccess(int bindType) {
        // Type 1 updates the phone data, taking the trimmed text of the phone row's edit field.
        // Type 2 sets the cached flag to "true", so the next refreshWechatItem reads the binding
        // as active.
        switch (bindType) {
            case 1:
                if (phoneItem != null) {
                    phoneItem.setClickable(false);
                    user.mobile = phoneItem.getContentEditView().getText().toString().trim();
                    AccountHelper.setUserData("MOBILE", user.mobile);
                }
                break;
            case 2:
                if (wechatItem != null) {
                    wechatItem.setClickable(false);
                    wechatItem.setContent("微信已绑定");
                    AccountHelper.setUserData("WECHAT_BIND", "true");
                }
        }
    }
}
