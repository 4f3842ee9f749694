/*
 * Acts as the sign-in screen: a splash pager with mobile and WEIXIN buttons, plus a mobile form
 * view that replaces the splash when chosen. Requests go to WitsSignPresenter, and a successful
 * result arrives in signIn. signIn stores the user in the device account store, sets the token
 * header and finishes with RESULT_OK. When the account manager starts this screen, the
 * AccountAuthenticatorResponse from the intent is answered in finish with the stored bundle, or
 * with a cancel error if none was set. The static showSignInAlert clears the account and prompts
 * for a new sign-in.
 */
package com.zalnera.social.ui.sign;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnera.android.account.AccountHelper;
import com.zalnera.android.basic.logger.Logger;
import com.zalnera.android.basic.widget.WitsIOSButton;
import com.zalnera.android.basic.widget.WitsIOSLayout;
import com.zalnera.android.third.share.core.ShareRegistry;
import com.zalnera.android.third.share.core.SocializeMedia;
import com.zalnera.social.R;
import com.zalnera.social.app.AppHelper;
import com.zalnera.social.bean.SignData;
import com.zalnera.social.ui.sign.splash.SignIndicatorContainer;
import com.zalnera.social.ui.sign.splash.SplashPagerAdapter;
import com.tencent.qcloud.timchat.engine.ChatLogin;
import com.tencent.qcloud.timchat.model.ImUserInfo;
import com.qualeno.robin.Router;

import java.util.Map;

import unnamed.BaseActivity;
import unnamed.BasePresenter;
import unnamed.ClickGuard;
import com.zalnera.social.util.DialogUtil;
import unnamed.EventBusHolder;
import unnamed.ParamName;
import unnamed.ShareListener;
import unnamed.SignHelper;
import unnamed.HttpHeaders;
import unnamed.ToastUtil;
import unnamed.TrackEvent;
import unnamed.ViewHelper;
import unnamed.WitsSignPresenter;

@Deprecated
public class WitsSignActivity extends BaseActivity implements View.OnClickListener, WitsSignPresenter.SignView, MobileSignParentView.MobileSignListener {

	private MobileSignParentView mobileSignView;
	private WitsIOSButton mobileSignButton;
	private WitsIOSLayout wechatSignButton;
	private TextView wechatText;
	private ProgressBar wechatProgress;
	private RelativeLayout splashLayout;

	/**
	 * Non-null only when launched with an authenticator response. It is cleared in finish once
	 * answered, so the response is sent at most once.
	 */
	private AccountAuthenticatorResponse authenticatorResponse = null;
	/**
	 * Sent to authenticatorResponse in finish. It stays null, which means cancel, unless signIn
	 * succeeds.
	 */
	private Bundle resultBundle = null;
	private SignIndicatorContainer indicatorContainer;
	private ViewPager viewPager;

	/**
	 * Only a completed WEIXIN authorization leads to a sign-in request. On error or cancel, the
	 * button is re-enabled and the spinner hidden so the user can retry.
	 */
	private ShareListener shareListener = new ShareListener() {
				@Override
				public void onComplete(SocializeMedia socialMedia, int requestCode, Map<String, String> data) {
					if (socialMedia == SocializeMedia.WEIXIN){
						wechatLogin(data);
					}
				}

				@Override
				public void onError(SocializeMedia socialMedia, int requestCode, Throwable error) {
					wechatSignButton.setEnabled(true);
					wechatProgress.setVisibility(View.GONE);
				}

				@Override
				public void onCancel() {
					wechatSignButton.setEnabled(true);
					wechatProgress.setVisibility(View.GONE);
				}
			};
	/**
	 * Time of the last recorded back press on the splash. The initial 0 makes the first press
	 * always fall outside the two-second window.
	 */
	private long lastBackTime = 0;

	@Override
	public BasePresenter getPresenter() {
		// createPresenter builds a fresh WitsSignPresenter on each call. The rest of the class
		// casts the base mPresenter to that type.
		return createPresenter();
	}

	/**
	 * The local account is cleared first, so this happens even when the dialog is suppressed. The
	 * dialog is skipped on a second call within 2000 ms or when there is no live current activity.
	 * The login button routes to the sign-in URL, and cancel just closes the dialog.
	 */
	public static void showSignInAlert(int code, String message) {
		AccountHelper.logout();
        if (ClickGuard.isFastClick("sign_in", 2000L)) return;

		Activity activity = EventBusHolder.getInstance().getCurrentActivity();
		if (activity == null || activity.isDestroyed()) return;

		new AlertDialog.Builder(activity)
				.setMessage(message)
				.setPositiveButton("登录", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Router.open("wits://localhost/sign/signIn");
					}
				})
				.setNeutralButton("取消", null)
				.show();
	}

	public WitsSignPresenter createPresenter() {
		return new WitsSignPresenter(this);
	}

	@Override
	public int getContentViewRes() {
		return R.layout.activity_wits_sign;
	}

	@Override
	public boolean supportSlideBack() {
		return false;
	}

	@Override
	public boolean supportWindowAnimation() {
		return false;
	}

	@Override
	protected void initView() {
		mobileSignView = (MobileSignParentView) findViewById(R.id.mobile_sign_parent_view);
		mobileSignView.setMobileSignListener(this);

		splashLayout = (RelativeLayout) findViewById(R.id.sign_splash);
		mobileSignButton = (WitsIOSButton) findViewById(R.id.btn_mobile_sign_in);
		mobileSignButton.setTextWithIcon("手机登录", R.mipmap.ic_mobile_login);
		wechatSignButton = (WitsIOSLayout) findViewById(R.id.btn_wechat_sign_in);
		wechatText = (TextView) findViewById(R.id.tv_wechat);
		ViewHelper.setTextAndDrawable(wechatText, "微信登录", R.mipmap.ic_wechat_login);
		wechatProgress = (ProgressBar) findViewById(R.id.progress_wechat);

		indicatorContainer = (SignIndicatorContainer) findViewById(R.id.indicator_container);
		// The pager id comes from another package's R class, not this app's.
		viewPager = (ViewPager) findViewById(com.tencent.qcloud.ui.R.id.viewpager);
		SplashPagerAdapter adapter = new SplashPagerAdapter(this);
		viewPager.setAdapter(adapter);
		// Keeps every splash page in memory by setting the offscreen limit to the page count.
		viewPager.setOffscreenPageLimit(adapter.getCount());
		indicatorContainer.bindViewPager(viewPager);

		mobileSignButton.setOnClickListener(this);
		wechatSignButton.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void initData(Intent intent) {
		super.initData(intent);

		// Any existing account is cleared on entry, before the authenticator response is read.
		AccountHelper.logout();
		authenticatorResponse = getIntent().getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);
		if (authenticatorResponse != null) {
			// Confirm that the response is wanted
			authenticatorResponse.onRequestContinued();
		}

		// Without a router URL, setup ends here. Only a URL containing warning_alert shows the
		// other-device warning.
		String url = intent.getStringExtra("key_and_activity_router_url");
		if (TextUtils.isEmpty(url)) { return; }

		Logger.log("WitsSignActivity", "路由路径: " + url);
		if (url.contains("warning_alert")) { showWarningDialog(); }
	}

	private void showWarningDialog() {
		DialogUtil.showAccountPermissionDialog(this, "您的帐号在已在其他终端登录，请确认操作来自您本人", null);
	}

	@Override
	public void onClick(View v) {
		// The mobile button hides the splash, stops the indicator and shows the form in non-voice
		// mode. The WEIXIN button disables itself and shows the spinner until shareListener
		// reports back.
		switch (v.getId()) {
			case R.id.btn_mobile_sign_in:
				mobileSignView.setVisibility(View.VISIBLE);
				mobileSignView.setVoiceMode(false);
				splashLayout.setVisibility(View.GONE);
				indicatorContainer.stop();
				break;
			case R.id.btn_wechat_sign_in:
				wechatSignButton.setEnabled(false);
				wechatProgress.setVisibility(View.VISIBLE);
				ShareRegistry.authorize(this, SocializeMedia.WEIXIN, shareListener);
				break;
		}
	}
	/**
	 * Converts the authorization data to a ThirdParty record and hands it to the presenter. The
	 * result comes back through signIn.
	 */
	private void wechatLogin(Map<String, String> data) {
		SignData.ThirdParty thirdParty = SignData.wechatData(data);
		((WitsSignPresenter)mPresenter).thirdPartySignIn(thirdParty);
	}

	/**
	 * Always shows the server message, then stops unless result is exactly "success". On success,
	 * the user fields go into the userdata bundle and the token becomes the X-Ivanka-Token header.
	 * The account is added with an empty password, and the token is stored under the "Full access"
	 * type.
	 */
	@Override
	@TrackEvent(value = "loginIn")
	public void signIn(@ParamName(value = "status") String result, SignData.SignUser user, String message, @ParamName(value = "type") String type) {
		ToastUtil.show(message);

		if (!TextUtils.equals("success", result)) { return; }

		final Intent res = new Intent();
		res.putExtra(AccountManager.KEY_ACCOUNT_NAME, "Wits User");
		res.putExtra(AccountManager.KEY_AUTHTOKEN, user.token);

		Bundle data = new Bundle();
		data.putString("AVATAR", user.avatar);
		data.putString("MOBILE", user.mobile);
		data.putString("USER_ID", user.uid);
		data.putString("USER_NICK", user.display_name);
		data.putString("USER_NAME", user.username);
		data.putString("USER_EMAIL", user.email);
		data.putString("USER_APP_TYPE", user.app_type);
		data.putString("USER_OPEN_ID", user.openid);
		data.putString("USER_SIGNUP_CODE", user.signup_code);
		data.putString("USER_UNION_ID", user.unionid);
		data.putBoolean("WECHAT_BIND", user.weixin_bind);
		data.putString("INTRODUCTION", user.introduction);
		// Written straight to the account store rather than into data; a true flag is stored as
		// the string "true".
		AccountHelper.setUserData("WITS_REALNAME_AUTH", user.real_name_authed + "");
		res.putExtra(AccountManager.KEY_USERDATA, data);
		HttpHeaders.put("X-Ivanka-Token", user.token);

		final Account account = new Account("Wits User", "com.zalnera.social");
		AccountHelper.addAccount(account, "", data);
		AccountHelper.setAuthToken(account, "Full access", user.token);

		// The bundle must be set before finishWithResult, because finish reads it to answer the
		// authenticator. Without it, the caller would receive a cancel.
		setResultBundle(res.getExtras());
		finishWithResult(res);
	}

	/**
	 * Copies the user's message receive type into the chat user info, then checks the chat login.
	 * Only success triggers AppHelper.onChatLogin; failure does nothing.
	 */
	public void onSignedIn(SignData.SignUser user) {
        ImUserInfo.getInstance().message_receive_type = user.message_receive_type;
        ChatLogin.checkLogin(new ChatLogin.CallBack() {
            @Override
            public void success() {
                AppHelper.onChatLogin();
            }
            @Override
            public void fail() {

            }
        });
	}

	private void finishWithResult(Intent intent) {
		// AppHelper.onSignIn runs before the result is set and the activity finishes.
		AppHelper.onSignIn(this);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Shows the token string as a toast whatever isAuth is.
	 */
	@Override
	public void onAuthResult(boolean isAuth, String token) {
		ToastUtil.show(token);
	}

	/**
	 * Resets the mobile form and hides the spinner, then leaves the rest of the handling to the
	 * base class.
	 */
	@Override
	public boolean error(Throwable error) {
		mobileSignView.reset();
		wechatProgress.setVisibility(View.GONE);
		return super.error(error);
	}

	@Override
	public boolean apiError(int errorCode, String errorMessage) {
		mobileSignView.reset();
		wechatProgress.setVisibility(View.GONE);
		return super.apiError(errorCode, errorMessage);
	}

	/**
	 * Sends the mobile number together with a signature that SignHelper computes from it.
	 */
	@Override
	public void onRequestCode(String mobile) {
		((WitsSignPresenter)mPresenter).requestCode(mobile, SignHelper.sign(mobile));
	}

	@Override
	public void onMobileSignIn(SignData thirdParty) {
		((WitsSignPresenter)mPresenter).mobileSignIn(thirdParty);
	}

	/**
	 * Passes the new mode straight back into the form view.
	 */
	@Override
	public void onVoiceModeChanged(boolean isVoice) {
		mobileSignView.setVoiceMode(isVoice);
	}

	@Override
	public void onSignDataSubmit(@NonNull SignData signData) {
		((WitsSignPresenter)mPresenter).submitSignData(signData);
	}

	/**
	 * Set the result that is to be sent as the result of the request that caused this Activity to be launched. If
	 * result is null or this method is never called then the request will be canceled.
	 *
	 * @param result this is returned as the result of the AbstractAccountAuthenticator request
	 */
	public final void setResultBundle(Bundle result) {
		resultBundle = result;
	}

	/**
	 * Answers a pending authenticator request once, whether finish comes from signIn or from back
	 * navigation. A path that never set resultBundle gives the caller ERROR_CODE_CANCELED.
	 */
	@Override
	public void finish() {
		if (authenticatorResponse != null) {
			// send the result bundle back if set, otherwise send an error.
			if (resultBundle != null) {
				authenticatorResponse.onResult(resultBundle);
			} else {
				authenticatorResponse.onError(AccountManager.ERROR_CODE_CANCELED, "canceled");
			}
			authenticatorResponse = null;
		}
		super.finish();
	}

	private void showSplash() {
		mobileSignView.setVisibility(View.GONE);
		splashLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Back first returns from the form to the splash. On the splash, a press only records the
	 * time, and a second press within 2000 ms runs the default back. For example, presses at 0 s
	 * and 1.5 s leave the screen, while presses at 0 s and 2.5 s just restart the window.
	 */
	@Override
	public void onBackPressed() {
		if (mobileSignView.getVisibility() == View.VISIBLE) {
			showSplash();
			return;
		}
		if (System.currentTimeMillis() - lastBackTime > 2000) {
			lastBackTime = System.currentTimeMillis();
		} else {
			super.onBackPressed();
		}

	}

	/**
	 * The home action also returns to the splash and is consumed, even when the splash is already
	 * showing.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			showSplash();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
