/*
 * Shows the signed-in user's profile page. onResume first fills the nickname, avatar and motto
 * from values cached in AccountHelper, then loadUserInfo requests fresh user data through UserApi.
 * When that data arrives, it redraws the motto and the two badge icons. onViewCreated must run
 * first, because it binds every view field that onResume dereferences. The rest of the code wires
 * taps on the page to other screens, most of them by starting an activity directly.
 */
package com.zalnera.social.ui.profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnera.android.account.AccountHelper;
import com.zalnera.android.basic.network.entity.IBaseNetView;
import com.zalnera.android.basic.network.entity.EntitySubscriber;
import com.zalnera.android.basic.widget.WitsCircleImageView;
import com.zalnera.social.R;
import com.zalnera.social.app.TrackManager;
import com.zalnera.social.bean.SignData;
import com.zalnera.social.ui.currency.WalletActivity;
import com.zalnera.social.ui.profile.setting.ProfileEditActivity;
import com.zalnera.social.ui.quora.owner.OwnerQuoraActivity;
import com.zalnera.social.ui.quora.self.SelfQuoraActivity;
import com.zalnera.social.ui.setting.AccountInfoSaver;
import com.zalnera.social.ui.setting.WitsSettingActivity;
import com.zalnera.social.ui.setting.SignUserConsumer;
import com.zalnera.social.ui.topic.listdata.ProfileListDataActivity;
import com.zalnera.social.ui.topic.mytopic.SelfTopicActivity;
import com.qualeno.robin.Router;

import unnamed.StatusBarUtils;
import unnamed.UserApi;
import unnamed.ClickGuard;
import unnamed.WitsFragment;
import unnamed.RequestTransformer;
import unnamed.ApiClient;
import unnamed.DensityUtil;

@Deprecated
public class ProfileFragment extends WitsFragment implements IBaseNetView {
    TextView topicCountView;
    TextView questionCountView;

    private TextView nicknameView;
    private TextView mottoView;
    private WitsCircleImageView avatarView;

    private UserApi presenter;

    private ImageView certifiedIcon;
    private ImageView outstandingIcon;

    /**
     * Latest user delivered to onNext. It is written only there and is not read anywhere else in
     * this class.
     */
    SignData.SignUser user;

    public static WitsFragment newInstance() {
        return new ProfileFragment();
    }

    @Override
    public void lazyLoad() {
        loadUserInfo();
    }

    /**
     * The stages are chained in the order shown: RequestTransformer, then SignUserConsumer, then
     * AccountInfoSaver, and only after those the subscriber that touches the views.
     */
    public void loadUserInfo() {
        if (presenter != null) {
            presenter
                    .getUserInfo()
                    .a(new RequestTransformer())
                    .f(new SignUserConsumer())
                    .f(new AccountInfoSaver())
                    .a(new EntitySubscriber<SignData.SignUser>(this) {
                        @Override
                        public void onNext(final SignData.SignUser user) {
                            try {
                                ProfileFragment.this.user = user;
                                if (mottoView != null) {
                                    String motto;
                                    // The motto is chosen in priority order. A non-empty auth info
                                    // wins and gets the fixed certification prefix; otherwise the
                                    // introduction is used; otherwise an empty string. For
                                    // example, auth info "A" with introduction "B" shows the
                                    // prefix plus "A", while empty auth info with introduction "B"
                                    // shows just "B".
                                    if (TextUtils.isEmpty(user.zalnera_auth_info)) {
                                        if (TextUtils.isEmpty(user.introduction)) {
                                            motto = "";
                                        } else {
                                            motto = user.introduction;
                                        }
                                    } else {
                                        motto = "见识圈认证： " + user.zalnera_auth_info;
                                    }
                                    mottoView.setText(motto);
                                }
                                // Unlike mottoView, the badge views are used without a null check.
                                // Any exception in this block is caught and printed, so the view
                                // updates after the failing call are skipped.
                                if (user.zalnera_authed) {
                                    certifiedIcon.setImageResource(R.mipmap.tag_certified);
                                } else {
                                    certifiedIcon.setImageResource(R.mipmap.tag_certified_grey);
                                }
                                if (user.is_quality_master) {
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

    @Override
    public void onResume() {
        super.onResume();
        // The cached values appear at once, and loadUserInfo later overwrites the motto when the
        // server answers. These views are dereferenced directly, so onResume relies on
        // onViewCreated having bound them.
        nicknameView.setText(AccountHelper.getUserData("USER_NICK"));
        avatarView.loadImage(AccountHelper.getUserData("AVATAR"));
        mottoView.setText(AccountHelper.getUserData("INTRODUCTION"));
        loadUserInfo();
    }

    @Nullable
    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile, container, false);
    }

    @Override
    public void onViewCreated(View view) {

        // When StatusBarUtils reports no dark-mode support, a spacer view is shown. Its width is
        // -1, which is MATCH_PARENT, and its height is the status bar height from DensityUtil.
        if (!StatusBarUtils.isDarkModeSupported()) {
            View compatView = view.findViewById(R.id.view_compat);
            compatView.setVisibility(View.VISIBLE);
            compatView.setLayoutParams(new RelativeLayout.LayoutParams(-1, DensityUtil.getStatusBarHeight(getHostActivity())));
        }

        // Until this assignment presenter is null, so any loadUserInfo call from an earlier
        // lifecycle step sends nothing.
        presenter = ApiClient.create(UserApi.class);
        nicknameView = (TextView) view.findViewById(R.id.tv_user_nickname);
        mottoView = (TextView) view.findViewById(R.id.tv_user_motto);
        topicCountView = (TextView) view.findViewById(R.id.wits_text_topic_mine);
        questionCountView = (TextView) view.findViewById(R.id.wits_text_question_mine);
        avatarView = (WitsCircleImageView) view
                .findViewById(R.id.img_profile_avatar);
        certifiedIcon = (ImageView) view.findViewById(R.id.img_certified);
        outstandingIcon = (ImageView) view.findViewById(R.id.img_outstanding);

        // ProfileEditActivity writes the same AccountHelper keys this fragment reads in onResume,
        // so edits made there show up when this page resumes.
        avatarView.setOnClickListener(v -> startActivity(new Intent(getHostActivity(), ProfileEditActivity.class)));

        View settingIcon = view.findViewById(R.id.setting_wits);
        settingIcon.setOnClickListener(v -> startActivity(new Intent(getHostActivity(), WitsSettingActivity.class)));

        // Opens an in-app route through Router instead of starting an activity directly.
        view.findViewById(R.id.setting_wits_helper).setOnClickListener(view1 -> Router.openUrl(getContext(), "/circles/2"));
        view.findViewById(R.id.setting_profile).setOnClickListener(view1 -> {
        });
        view.findViewById(R.id.setting_revenue).setOnClickListener(view1 -> {
            // The "income" event is tracked on every tap, before the wallet screen opens.
            TrackManager.trackEvent("income");
            startActivity(new Intent(getHostActivity(), WalletActivity.class));
        });
        view.findViewById(R.id.setting_quora).setOnClickListener(view1 -> startActivity(new Intent(getHostActivity(), OwnerQuoraActivity.class)));

        topicCountView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each count view passes its own key, with the same 1000 ms argument, to
                // ClickGuard.isFastClick and skips the launch whenever the call returns true.
                String key = "SelfTopicActivity";
                if (ClickGuard.isFastClick(key, 1000L)) return;
                Intent intent = new Intent(getHostActivity(), SelfTopicActivity.class);
                startActivity(intent);
            }
        });

        questionCountView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                String key = "SelfQuoraActivity";
                if (ClickGuard.isFastClick(key, 1000L)) return;
                Intent intent = new Intent(getHostActivity(), SelfQuoraActivity.class);
                startActivity(intent);
            }
        });

        certifiedIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the context of the view passed to onViewCreated, which this listener
                // captures, instead of getHostActivity as the other handlers do.
                Intent intent = new Intent(view.getContext(), MyWitsAuthenticationActivity.class);
                view.getContext().startActivity(intent);
            }
        });
    }


    private void openProfileList(final String title, final int type) {
        Intent intent = new Intent(ProfileFragment.this.getHostActivity(), ProfileListDataActivity.class);

        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        intent.putExtras(bundle);

        startActivity(intent);
    }


    /**
     * Both error callbacks return false and do nothing else, so a failed request leaves the page
     * showing whatever it last displayed.
     */
    @Override
    public boolean onError(int code, String message) {
        return false;
    }

    @Override
    public boolean onError(Throwable e) {
        return false;
    }
}
