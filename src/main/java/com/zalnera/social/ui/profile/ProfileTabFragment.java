/*
 * Shows the signed-in user's profile tab. It inflates the layout, wires each row and icon to open
 * another screen, and fills in the nickname, avatar and motto. On each resume it first shows the
 * values cached in the account store, then calls loadUserInfo. That method fetches fresh user data
 * through UserService and binds the motto and badge icons when the result arrives. initView must
 * run before onResume or getData, because both use the views and the service it assigns.
 */
package com.zalnera.social.ui.profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnera.android.basic.network.entity.ApiCallback;
import com.zalnera.android.basic.network.entity.ApiSubscriber;
import com.zalnera.android.basic.widget.WitsCircleImageView;
import com.zalnera.social.R;
import com.zalnera.social.app.AnalyticsHelper;
import com.zalnera.social.bean.SignData;
import com.zalnera.social.ui.currency.WalletActivity;
import com.zalnera.social.ui.profile.setting.ProfileEditActivity;
import com.zalnera.social.ui.quora.owner.OwnerQuoraActivity;
import com.zalnera.social.ui.quora.self.SelfQuoraActivity;
import com.zalnera.social.ui.setting.SignDataMapper;
import com.zalnera.social.ui.setting.SignUserExtractor;
import com.zalnera.social.ui.setting.WitsSettingActivity;
import com.zalnera.social.ui.topic.listdata.ProfileListDataActivity;
import com.zalnera.social.ui.topic.mytopic.SelfTopicActivity;
import com.qualeno.robin.Router;

import unnamed.ClickGuard;
import unnamed.ParamName;
import unnamed.ServiceFactory;
import unnamed.StatusBarUtils;
import unnamed.MessageUtils;
import unnamed.TabFragment;
import unnamed.ThreadTransformer;
import unnamed.TrackEvent;
import unnamed.UserService;

/**
 * 我的页面
 */
@Deprecated
public class ProfileTabFragment extends TabFragment implements ApiCallback {
	/**
	 * Assigned in initView. loadUserInfo does nothing while it is still null.
	 */
	private UserService presenter;
	private TextView nicknameText;
	private TextView mottoText;
	private WitsCircleImageView avatarView;
	private ImageView certifiedIcon;
	private ImageView outstandingIcon;
	/**
	 * Package-private rows that open the user's own topics and questions.
	 */
	TextView topicMineText;
	TextView questionMineText;

	/**
	 * The last user record received in bindUserInfo. It stays null until the first request
	 * succeeds and is replaced on each later success.
	 */
	SignData.SignUser signUser;

	public static TabFragment newInstance() {
		ProfileTabFragment fragment = new ProfileTabFragment();
		return fragment;
	}

	@Override
	public View getView(LayoutInflater container, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
		return container.inflate(R.layout.fragment_profile, viewGroup, false);
	}

	@Override
	public void initView(View view) {
		// When the status bar is not opaque, the view_compat placeholder is made visible and sized
		// to the status bar height, so the content starts below the bar.
		if (!StatusBarUtils.isStatusBarOpaque()) {
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, MessageUtils.getStatusBarHeight(getMContext()));
			View statusBarView = view.findViewById(R.id.view_compat);
			statusBarView.setVisibility(View.VISIBLE);
			statusBarView.setLayoutParams(layoutParams);
		}

		presenter = ServiceFactory.create(UserService.class);
		nicknameText  = view.findViewById(R.id.tv_user_nickname);
		mottoText = view.findViewById(R.id.tv_user_motto);
		topicMineText = view.findViewById(R.id.wits_text_topic_mine);
		questionMineText = view.findViewById(R.id.wits_text_question_mine);
		avatarView = view.findViewById(R.id.img_avatar);
		certifiedIcon = view.findViewById(R.id.img_certified);
		outstandingIcon = view.findViewById(R.id.img_outstanding);

		avatarView.setOnClickListener(v -> startActivity(new Intent(getMContext(), ProfileEditActivity.class)));
		view.findViewById(R.id.setting_wits).setOnClickListener(v -> startActivity(new Intent(getMContext(), WitsSettingActivity.class)));
		view.findViewById(R.id.setting_wits_helper).setOnClickListener(v -> Router.openFrom(getContext(), "/circles/2"));

		view.findViewById(R.id.setting_profile).setOnClickListener(v -> {
		});

		view.findViewById(R.id.setting_revenue).setOnClickListener(v -> {
			AnalyticsHelper.onEvent("income");
			startActivity(new Intent(getMContext(), WalletActivity.class));
		});

		view.findViewById(R.id.setting_quora).setOnClickListener(v -> startActivity(new Intent(getMContext(), OwnerQuoraActivity.class)));

		topicMineText.setOnClickListener(v -> {
			// isFastClick is keyed per target screen with a 1000 ms window. The screen opens only
			// when it reports false, so a quick double tap opens it once.
			if (!ClickGuard.isFastClick("SelfTopicActivity", 1000l)) {
				startActivity(new Intent(getMContext(), SelfTopicActivity.class));
			}
		});

		questionMineText.setOnClickListener(v -> {
			if (!ClickGuard.isFastClick("SelfQuoraActivity", 1000l)) {
				startActivity(new Intent(getMContext(), SelfQuoraActivity.class));
			}
		});

		//认证
		certifiedIcon.setOnClickListener(v ->{
			// Opens the certification screen with the root view's context rather than getMContext.
			Intent intent = new Intent(view.getContext(),MyWitsAuthenticationActivity.class);
				view.getContext().startActivity(intent);
		});

	}

	/**
	 * Opens the profile list screen, passing profileListType under the "type" extra. The type
	 * argument is not read in the body; it is only marked with ParamName for the personal_tab
	 * TrackEvent.
	 */
	@TrackEvent(value = "personal_tab")
	private void gotoProfileList(@ParamName(value = "itemType") String type, int profileListType){
		Intent intent = new Intent(getMContext(), ProfileListDataActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("type", profileListType);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	/**
	 * Shares loadUserInfo with onResume, so each of the two paths issues its own request.
	 */
	@Override
	public void getData() { loadUserInfo(); }

	@Override
	public void onResume() {
		super.onResume();
		// Shows the cached account values at once, before any network reply. A later reply
		// overwrites the motto.
		nicknameText.setText(com.zalnera.android.account.AccountHelper.getUserData("USER_NICK"));
		avatarView.setImageUrl(com.zalnera.android.account.AccountHelper.getUserData("AVATAR"));
		mottoText.setText(com.zalnera.android.account.AccountHelper.getUserData("INTRODUCTION"));
		loadUserInfo();
	}

	public void loadUserInfo()
	{
		if(presenter != null)
		{
			// The response passes through ThreadTransformer, SignDataMapper and SignUserExtractor
			// in that order before reaching the subscriber. The subscriber is built with this
			// fragment as its ApiCallback, so failures reach apiError and error below.
			presenter.getUserInfo()
					.a(new ThreadTransformer()).g(new SignDataMapper())
					.g(new SignUserExtractor())
					.d(new ApiSubscriber<SignData.SignUser>(this){

						@Override
						public void onNext(SignData.SignUser signUser) {
							bindUserInfo(signUser);
						}

						public void bindUserInfo(SignData.SignUser signUser) {
							// Any exception during binding is printed and dropped, leaving the
							// views as they were.
							try {
								ProfileTabFragment.this.signUser = signUser;
								if (mottoText != null) {
									// Certification info takes priority over the introduction.
									// With zalnera_auth_info "editor", the motto reads "见识认证：
									// editor". With it empty, the introduction is shown, or an
									// empty string if that is empty too.
									String content = TextUtils.isEmpty(signUser.zalnera_auth_info) ? TextUtils.isEmpty(signUser.introduction) ? "" : signUser.introduction : "见识认证： "+signUser.zalnera_auth_info;
									mottoText.setText(content);
								}
								// Sets the coloured certified tag when authed and the grey one
								// otherwise. The icon stays visible in both cases.
								if (signUser.zalnera_authed) {
									certifiedIcon.setImageResource(R.mipmap.tag_certified);
								} else {
									certifiedIcon.setImageResource(R.mipmap.tag_certified_grey);
								}
								// The outstanding badge shows only for quality masters; otherwise
								// it is removed from the layout.
								if (signUser.is_quality_master) {
									outstandingIcon.setVisibility(View.VISIBLE);
								} else {
									outstandingIcon.setVisibility(View.GONE);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
		}
	}

	/**
	 * Both failure callbacks return false to report the failure as not handled here, and nothing
	 * on screen changes.
	 */
	@Override
	public boolean apiError(int errorCode, String errorMessage) {
		return false;
	}

	@Override
	public boolean error(Throwable error) {
		return false;
	}
}
