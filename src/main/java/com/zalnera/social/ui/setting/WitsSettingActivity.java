/*
 * Drives the settings screen: initData finds and wires every row, onClick routes taps, and a
 * delayed background task measures the cache folder. Sign-in state decides what shows:
 * updateUserView fills or clears the profile row, and onResume, only when signed in, refreshes the
 * real-name certification row and the Wscn link row. The link row's mConnectState is written from
 * three places: a cached user-data uid, the presenter's checkWscnResult callback, and a
 * MessageCenter event. onClick reads that state to pick which link screen to open. Two
 * MessageCenter subscriptions, both owned by this activity, push account and link changes into the
 * views and are dropped in finish.
 */
package com.zalnera.social.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalnera.android.account.AccountHelper;
import com.zalnera.android.basic.app.activity.WitsActivity;
import com.zalnera.android.basic.logger.Logger;
import com.zalnera.android.basic.messagecenter.MessageEvent;
import com.zalnera.android.basic.messagecenter.MessageCenter;
import com.zalnera.android.basic.network.entity.EntitySubscriber;
import com.zalnera.android.basic.widget.BottomDialog;
import com.zalnera.android.basic.widget.IconView;
import com.zalnera.android.basic.widget.SettingEditItemView;
import com.zalnera.android.basic.widget.WitsIOSButton;
import com.zalnera.android.basic.widget.WitsToolBar;
import com.zalnera.android.third.share.core.SocializeMedia;
import com.zalnera.social.DebugActivity;
import com.zalnera.social.R;
import com.zalnera.social.bean.certification.RealNameCertification;
import com.zalnera.social.bean.connectWscn.CheckResponse;
import com.zalnera.social.business.connectWscn.ConnectWscnPresenter;
import com.zalnera.social.business.connectWscn.ConnectWscnApi;
import com.zalnera.social.ui.profile.setting.ProfileEditActivity;
import com.zalnera.social.ui.topic.detail.ThirdUriActivity;
import com.zalnera.social.ui.wscnConnect.WscnConnectActivity;
import com.qualeno.robin.Router;

import io.reactivex.Observable;

import java.io.File;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;
import io.reactivex.functions.Consumer;
import unnamed.DensityUtil;
import unnamed.ApiClient;
import unnamed.AppInstallChecker;
import unnamed.FileUtils;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import unnamed.RealNameAuthApi;
import unnamed.RequestTransformer;
import unnamed.SchedulerProvider;
import unnamed.ShareBuilder;
import unnamed.SimpleObserver;
import unnamed.SubscriptionUtils;
import unnamed.PreferenceStore;
import unnamed.ViewUtils;

/**
 * Implements ConnectWscnApi so the presenter built in onCreate, which is given this activity, can
 * hand its check result back through checkWscnResult.
 */
public class WitsSettingActivity extends WitsActivity implements View.OnClickListener , ConnectWscnApi {

    private WitsToolBar mToolBar;
    private SettingEditItemView mDebugItem;//调试
    private SettingEditItemView mUserItem;//用户
    private SettingEditItemView mStatementItem;//协议与条约
    private SettingEditItemView mCacheItem;//清理缓存
    private SettingEditItemView mCertificationItem;//见识圈实名认证
    private SettingEditItemView mShareItem;//分享
    private SettingEditItemView mBlacklistItem;//黑名单
    private SettingEditItemView mMessageItem;//消息设置
    private SettingEditItemView mConnectWscnItem;//关联华尔街见闻账号
    private SettingEditItemView mEncouragePlanItem;//圈子激励计划
    private WitsIOSButton mExitButton;
    private IconView mConnectIcon;
    private ConnectWscnPresenter mConnectWscnPresenter;

    @Override
    public int getContentViewRes() {
        return R.layout.activity_setting;
    }

    /**
     * Shows an in-progress text at once, then deletes the cache folder's files through the stream.
     * The success and error handlers both write the same zero-size text, so the row ends at
     * "0.00B" whether or not deletion worked.
     */
    private void clearCache() {
        mCacheItem.setRightText("清除中...");
        Observable
                .just(FileUtils.getCacheDirPath(this))
                .map(s -> FileUtils.deleteFiles(s, false))
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(
                        b -> mCacheItem.setRightText("0.00B"),
                        e -> mCacheItem.setRightText("0.00B")
                );
    }

    /**
     * Maps the tapped dialog item's id to a share target. The dialog is dismissed after every tap,
     * including an id with no matching case.
     */
    public BottomDialog.OnItemClickListener mShareItemClickListener = (dialog, view) -> {
        switch (view.getId()) {
            case R.id.action_share_moment:
                share(SocializeMedia.WEIXIN_MONMENT);
                break;
            case R.id.action_share_wechat:
                share(SocializeMedia.WEIXIN);
                break;
            case R.id.action_share_weibo:
                share(SocializeMedia.SINA);
                break;
            default:
                break;
        }
        dialog.dismiss();
    };

    /**
     * Every target gets the same title, text and download link; only the media argument changes.
     * setShareType(0) is passed as is.
     */
    private void share(SocializeMedia media ) {
        ShareBuilder.Builder.with(this).setTitle("发现了一个有点意思的app来和我一起长见识")
                .setContent("发现了一个有点意思的app来和我一起长见识 https://m.social.example/app/download")
                .setTargetUrl("https://m.social.example/app/download")
                .setShareType(0)
                .build()
                .shareTo(media);
    }

    private void showShareDialog() {
        // Casts getContext() to Activity, so this relies on the activity's own context being
        // returned.
        BottomDialog.Builder builder = new BottomDialog.Builder((Activity) getContext());
        // Each item is added with the same id that mShareItemClickListener switches on, which is
        // what ties a tapped row to its share target.
        builder.setTitle("分享到")
                .addItemWithId(R.id.action_share_wechat, getContext().getString(R.string.icon_share_wechat), "微信", ContextCompat.getColor(this, R.color.wx_green))
                .addItemWithId(R.id.action_share_moment, getContext().getString(R.string.icon_share_moment), "朋友圈", ContextCompat.getColor(this, R.color.wx_green))
                .addItemWithId(R.id.action_share_weibo, getContext().getString(R.string.icon_share_weibo), "微博", ContextCompat.getColor(this, R.color.weibo_red));

        builder.setListener(mShareItemClickListener);

        builder.build().show();
    }

    private void signOut() {
        SessionHelper.signOutAndSignIn(this);
    }

    @Override
    protected void initData() {
        // Read once here for the initial layout. onClick re-reads the state at tap time instead of
        // using this value.
        boolean signedIn = AccountHelper.isSignedIn();
        mToolBar = findViewById(com.zalnera.android.push.R.id.toolbar);
        mToolBar.setToolbarTitle(this, "设置");
        mToolBar.setNavigationIcon(R.mipmap.ic_navigation);
        mUserItem = findViewById(R.id.setting_user);
        mStatementItem = findViewById(R.id.setting_statement);

        mExitButton = findViewById(R.id.btn_exit_wits);
        mExitButton.setOnClickListener(this);
        mDebugItem = findViewById(R.id.btn_debug);

        // The debug row is hidden but still gets a listener, so it only opens DebugActivity if
        // something else makes it visible.
        mDebugItem.setVisibility(View.GONE);
        mDebugItem.setOnClickListener(view -> startActivity(new Intent(this, DebugActivity.class)));

        mShareItem = findViewById(R.id.setting_wits_share);
        mBlacklistItem = findViewById(R.id.setting_blacklist);
        mMessageItem = findViewById(R.id.setting_wits_messeage);
        mBlacklistItem.setOnClickListener(this);
        mMessageItem.setOnClickListener(this);
        mShareItem.setOnClickListener(this);
        mUserItem.setOnClickListener(this);
        mConnectWscnItem = findViewById(R.id.setting_wits_connect_wscn);
        mConnectWscnItem.setOnClickListener(this);
        mConnectIcon = findViewById(R.id.icon_wscn_connect);
        mConnectIcon.setOnClickListener(this);
        mEncouragePlanItem = findViewById(R.id.circle_encourage_plan);
        mEncouragePlanItem.setOnClickListener(this);
        mStatementItem.setOnClickListener(view -> startActivity(new Intent(this, PolicyItemsActivity.class)));

        mCacheItem = findViewById(R.id.setting_cache_size);
        // The cache directory is resolved once here and captured by the size task below.
        // clearCache resolves it again on its own.
        File file = new File(FileUtils.getCacheDirPath(this));
        mCacheItem.setRightText("获取中...");
        // Waits 30 ms, then sums the folder size inside the stream and formats it on success. For
        // example, a result of 2048 bytes is passed through FileUtils.formatSize before display.
        // Any error shows a failure text instead, so the "fetching" text never stays.
        SubscriptionUtils.timer(30, TimeUnit.MILLISECONDS)
                .map(l -> FileUtils.getFolderSize(file))
                .compose(SchedulerProvider.applySchedulers())
                .subscribe((Consumer<Long>) l -> mCacheItem.setRightText(FileUtils.formatSize(l)),
                        e -> mCacheItem.setRightText("获取失败")
                );
        mCacheItem.setOnClickListener(this);
        findViewById(R.id.setting_push).setOnClickListener(this);
        findViewById(R.id.setting_rate).setOnClickListener(this);
        ((SettingEditItemView)(findViewById(R.id.setting_about_wits))).setRightText("v3.4.0.4 ");
        findViewById(R.id.setting_about_wits).setOnClickListener(view -> {
            Router.open(WitsSettingActivity.this, "/app/about?title=关于见识圈");
        });
        // Returning true consumes the long press, so the normal click that opens the about page
        // does not also fire.
        findViewById(R.id.setting_about_wits).setOnLongClickListener(view -> {
            PreferenceStore.putBoolean("bugly_test", true);
            return true;
        });
        // The certification row gets its click listener only in loadCertification. That runs from
        // onResume when signed in, so a signed-out user's row has none.
        mCertificationItem = findViewById(R.id.setting_wits_certification);
        // Redundant with updateUserView(signedIn) below, which also sets the exit button visibility.
        if (!signedIn) {
            mExitButton.setVisibility(View.GONE);
        }
        updateUserView(signedIn);

        //用户信息变化
        MessageCenter.getInstance().subscribe(new SimpleObserver<MessageEvent>() {
            @Override
            public void onNext(MessageEvent event) {
                // Only events of the type this observer was subscribed with are handled. The
                // payload is the new signed-in state and must be a non-null Boolean, or the
                // unboxing cast throws.
                if (event.type == 1073741824) {
                    if ((boolean) event.data) {
                        updateUserView(true);
                    } else {
                        updateUserView(false);
                    }
                }
            }
        }, 1073741824, this);
    }

    @Override
    public void finish() {
        // Passes the same owner object that both subscribe calls registered with, before the
        // normal finish runs.
        MessageCenter.getInstance().unsubscribe(this);
        super.finish();
    }

    @Override
    public void onClick(View view) {
        // Checked at tap time, so signing in elsewhere unlocks the guarded rows without recreating
        // the screen.
        boolean signedIn = AccountHelper.isSignedIn();
        int id = view.getId();

        // Signed out, these rows open sign-in instead; cache, rate, share, statement
        // and the connect icon stay usable.
        if (!signedIn && (id == R.id.btn_exit_wits || id == R.id.setting_push || id == R.id.setting_user ||
                id == R.id.setting_wits_messeage || id == R.id.setting_wits_certification ||
                id == R.id.setting_blacklist || id == R.id.setting_wits_connect_wscn ||
                id == R.id.circle_encourage_plan)) {
            Router.open(this, "wits://localhost/sign/signIn");
            return;
        }

        switch (view.getId()) {
            case R.id.circle_encourage_plan:
                Router.open(this, "https://activity.social.example/wits-event-recruit");
                break;
            case R.id.setting_blacklist:
                startActivity(new Intent(this, BlackListActivity.class));
                break;
            case R.id.setting_wits_messeage:
                startActivity(new Intent(this, MessageSettingActivity.class));
                break;
            case R.id.setting_cache_size:
                clearCache();
                break;
            case R.id.setting_rate:
                AppInstallChecker.openMarket(this);
                break;
            case R.id.setting_user:
                startActivity(new Intent(this, ProfileEditActivity.class));
                break;
            case R.id.setting_wits_certification:
                // A certification fetched in loadCertification is forwarded as a Parcelable to the
                // apply route. Until a fetch succeeds the field is null, and the plain
                // new-certification screen opens instead.
                if ( mRealNameCertification != null) {
                    Router.navigate(Router.build("wits://localhost/real_name_auth_apply").withParcelable("mrealNameCertification", (Parcelable) mRealNameCertification));
                }else {
                    startActivity(new Intent(this, NameCertificationNewActivity.class));
                }
                break;
            case R.id.setting_push:
                startActivity(new Intent(this, PushSettingActivity.class));
                break;
            case R.id.setting_wits_share:
                showShareDialog();
                break;
            case R.id.icon_wscn_connect:
                ThirdUriActivity.Companion.start(getContext(), "https://m.social.example/policy/connect-auth");
                break;
            case R.id.setting_wits_connect_wscn:
                // State 0 means no account can be linked, so the tap does nothing. State 1 opens
                // the link screen with true and state 2 opens it with false.
                switch (mConnectState) {
                    case 0:
                        break;
                    case 1:
                        WscnConnectActivity.Companion.start(getContext(),true);
                        break;
                    case 2:
                        WscnConnectActivity.Companion.start(getContext(),false);
                        break;
                }
                break;
            case R.id.btn_exit_wits:
                signOut();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Created here so it exists before onResume calls checkWscnConnect, which uses it without
        // a null check.
        mConnectWscnPresenter = new ConnectWscnPresenter(this);


        //华尔街见闻账号绑定状态变化
        MessageCenter.getInstance().subscribe(new SimpleObserver<MessageEvent>() {
            @Override
            public void onNext(MessageEvent event) {
                // Handles link-state changes. A true payload means linked (state 2) and false
                // means unlinked (state 1). Each title change re-runs updateConnectIconPosition
                // because the title's width moves the icon.
                if (event.type == Integer.MIN_VALUE) {
                    if ((boolean) event.data) {
                        mConnectState = 2;
                        mConnectWscnItem.setTitle("解绑华尔街见闻账号");
                        updateConnectIconPosition();

                    } else {
                        mConnectState = 1;
                        mConnectWscnItem.setTitle("关联华尔街见闻账号");
                        updateConnectIconPosition();

                    }
                }
            }
        }, Integer.MIN_VALUE, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards the detach call in case onDestroy runs without onCreate having assigned the
        // presenter.
        if (mConnectWscnPresenter != null) {
            mConnectWscnPresenter.detach();
        }
    }


    /**
     * Both refreshes require signing in, so a signed-out user keeps the initial texts and
     * connect state 0.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (AccountHelper.isSignedIn()) {
            loadCertification();
            checkWscnConnect();
        }
    }

    /**
     * Null until a fetch in loadCertification succeeds. onClick uses it to choose between the
     * apply route and a fresh certification screen.
     */
    RealNameCertification mRealNameCertification;

    /**
     * 0 is set when the server reports no account, 1 when an account exists but the uid is not
     * usable, and 2 when the uid is a usable number. It starts at 0, so a signed-out user's taps
     * on this row do nothing.
     */
    int mConnectState = 0; //0 没有华尔街见闻账号 1 未关联 2 已关联
    private void updateConnectIconPosition() {
        // Deferred until the row has been laid out, because the title's right edge is only known
        // after layout.
        ViewUtils.doOnLayout(mConnectWscnItem, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View view) {
                // The icon's left margin becomes the title's right edge plus 5 dp. For example,
                // with a title ending at 300 px and 5 dp converting to 15 px, the margin is 315
                // px.
                int right = view.findViewById(com.zalnera.android.push.R.id.tv_title).getRight()+ DensityUtil.dp2px(getContext(),5.0F);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mConnectIcon.getLayoutParams();
                layoutParams.leftMargin = right;
                mConnectIcon.requestLayout();
                return null;
            }
        });
    }

    private void loadCertification() {
        Logger.d("@@@", AccountHelper.getUserData("WITS_REALNAME_AUTH"));
        mCertificationItem.setOnClickListener(this);
        // Boolean.valueOf is true only for the text "true" in any case; null or any other value
        // gives false. The cached flag sets a quick title that the server response below may
        // overwrite.
        if (Boolean.valueOf(AccountHelper.getUserData("WITS_REALNAME_AUTH"))) {
            mCertificationItem.setTitle("已完成见识圈实名认证");
        } else {
            mCertificationItem.setTitle("未实名认证，立即完善信息");
        }
        ApiClient.create(RealNameAuthApi.class)
                .fetchRealNameAuth()
                .compose(new RequestTransformer<RealNameCertification>())
                .subscribe(new EntitySubscriber<RealNameCertification>(this) {
                    @Override
                    public void onNext(RealNameCertification certification) {
                        mRealNameCertification = certification;

                        // Status 1 shows an in-review title and makes the row unclickable, 2 shows
                        // completed, and 3 asks for resubmission. Any other status keeps the title
                        // set from the cached flag above.
                        int status = certification.getStatus();
                        if (1 == status) {
                            mCertificationItem.setTitle("实名认证审核中");
                            mCertificationItem.setShowArrow(false);
                            mCertificationItem.setClickable(false);
                        } else if (2 == status) {
                            mCertificationItem.setTitle("已完成见识圈实名认证");
                            mCertificationItem.setShowArrow(true);
                        } else if (3 == status) {
                            mCertificationItem.setTitle("审核信息未通过，请重新提交信息");
                            mCertificationItem.setShowArrow(true);
                        }
                    }
                });

    }

    private void checkWscnConnect() {
        String s = AccountHelper.getUserData("WSCN_UID");
        // isDigitsOnly is true for an empty string, so the isEmpty check must come first. For
        // example, "12345" counts as linked, while "", "0" or "12a" leave the current state. The
        // presenter result below can still override this.
        if (!TextUtils.isEmpty(s) && TextUtils.isDigitsOnly(s) && !s.equals("0")) {
            mConnectWscnItem.setTitle("解绑华尔街见闻账号");
            updateConnectIconPosition();
            mConnectWscnItem.setVisibility(View.VISIBLE);
            mConnectState = 2;
        }
        // The outcome arrives later in checkWscnResult, which resets the title, icon position and
        // mConnectState.
        mConnectWscnPresenter.checkWscn();
    }

    /**
     * When signedIn is false, the nickname, certification row and exit button are cleared or
     * hidden.
     */
    void updateUserView(boolean signedIn) {
        AccountHelper.isSignedIn();
        // Signed in, the nickname and avatar come from stored user data and the certification row
        // and exit button become visible.
        if (signedIn) {
            mUserItem.setContent(AccountHelper.getUserData("USER_NICK"));
            mUserItem.getSettingImage().setImageUrl(AccountHelper.getUserData("AVATAR"));
            mCertificationItem.setVisibility(View.VISIBLE);
            mExitButton.setVisibility(View.VISIBLE);
        } else {
            mCertificationItem.setVisibility(View.GONE);
            mExitButton.setVisibility(View.GONE);
            mUserItem.getContentTxt().setText("");
            // Signed out, the avatar falls back to a fixed default image URL.
            mUserItem.getSettingImage().setImageUrl("https://img.social.example/default_avatar_3.png");
        }
    }

    @Override
    public void bindSuccess(boolean b) {

    }

    @Override
    public boolean apiError(int i, String s) {
        // Code 68501 resets the certification title to its not-certified text and returns true to
        // mark the error handled. Any other code returns false.
        if (i == 68501) {
            mCertificationItem.setTitle("未实名认证，立即完善信息");
            return true;
        }
        return false;
    }

    @Override
    public void checkWscnResult(@NonNull CheckResponse response) {
        // No account: state 0, and the row keeps whatever visibility it had. With an account, the
        // same non-empty, digits-only, not-"0" test as checkWscnConnect picks state 2 or state 1,
        // and the row is shown.
        if (!response.isHas_wscn()) {
            mConnectWscnItem.setTitle("没有华尔街见闻账号无法关联");
            updateConnectIconPosition();
            mConnectState = 0;

        } else {
            String wscn_uid = response.getWscn_uid();
            if (!TextUtils.isEmpty(wscn_uid) && TextUtils.isDigitsOnly(wscn_uid) && !wscn_uid.equals("0")) {
                mConnectWscnItem.setTitle("解绑华尔街见闻账号");
                updateConnectIconPosition();
                mConnectState = 2;
            } else {
                mConnectWscnItem.setTitle("关联华尔街见闻账号");
                updateConnectIconPosition();
                mConnectState = 1;
                // Only in the unlinked branch is the server's uid written back to user data. That
                // value fails the test in checkWscnConnect, so the next resume does not pre-set
                // state 2.
                AccountHelper.setUserData("WSCN_UID", wscn_uid);
            }
            mConnectWscnItem.setVisibility(View.VISIBLE);
        }
    }
}
