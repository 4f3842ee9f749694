/*
 * Shows a user's profile page: the header with their details and circles, then a paged list of
 * their topics with load-more. handleNewIntent picks the user id, falling back to the signed-in
 * account, and asks the presenter for the first topic page, the profile and the circle list; the
 * presenter answers through showTopics, showSignUser and showCircleList, which feed the shared
 * adapter. A message-center observer puts this user's newly published topic or answer at the top
 * of the list. The toolbar's more menu opens only after the profile has loaded, and it covers
 * asking, reporting, blacklisting, following and sharing a name card.
 */
package com.zalnera.social.ui.profile;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.zalnera.android.account.AccountHelper;
import com.zalnera.android.basic.logger.Logger;
import com.zalnera.android.basic.messagecenter.MessageCenter;
import com.zalnera.android.basic.messagecenter.MessageEvent;
import com.zalnera.android.basic.recyclerhelper.itemdecoration.ItemDecorations;
import com.zalnera.android.basic.widget.WitsToolBar;
import com.zalnera.social.R;
import com.zalnera.social.bean.SignData;
import com.zalnera.social.bean.User;
import com.zalnera.social.bean.circle.CircleList;
import com.zalnera.social.bean.topic.TopicDetailEntity;
import com.zalnera.social.bean.topic.TopicList;
import com.zalnera.social.ui.gallery.WitsGallery;
import com.zalnera.social.ui.profile.share.ShareNameCardPreviewActivity;
import com.zalnera.social.ui.quora.ask.AskQuestActivity;
import com.zalnera.social.util.SocialExtensionsKt;
import com.qualeno.robin.Router;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;

import unnamed.AdapterBinder;
import unnamed.BaseMvpActivity;
import unnamed.BlacklistDialog;
import kotlin.jvm.functions.Function1;
import unnamed.DensityUtil;
import com.zalnera.social.util.DialogUtil;
import unnamed.LoadMoreController;
import unnamed.LoadMoreFooter;
import unnamed.ProfileBottomBean;
import unnamed.ProfileBottomDialog;
import unnamed.ProfileDetailAdapter;
import unnamed.CircleMemberPresenter;
import unnamed.Route;
import unnamed.SimpleObserver;
import unnamed.StatusBarUtils;
import unnamed.ToastUtil;

/**
 * Route for this page; the userId path segment arrives as the "userId" intent extra that
 * handleNewIntent reads.
 */
@Route("wits://localhost/users/:s{userId}")
public class ProfileDetailActivity extends BaseMvpActivity<CircleMemberPresenter> implements CircleMemberPresenter.CircleMemberView, LoadMoreController.LoadMoreListener {
    public static final String USER_INFO = "user_info";
    /**
     * Taken from the "circleId" extra, with an empty string when it is absent, then passed to
     * loadSignUser.
     */
    public String circleId;
    /**
     * Whose profile is shown; when the intent gives none, it falls back to
     * AccountHelper.getUserId().
     */
    public String userId;
    /**
     * Null until showSignUser runs; showMoreMenu and toggleFollow return early while it is null.
     */
    SignData.SignUser user;
    private AdapterBinder adapterBinder;
    private WitsToolBar toolbar;
    private ObservableRecyclerView recyclerView;
    private ProfileDetailAdapter adapter;
    private TextView chatButton;

    /**
     * Cursor from the last topic page. It starts null, so the first loadTopics asks for the first
     * page.
     */
    private String nextCursor;

    private LoadMoreController stateHelper = new LoadMoreController();

    //是否被拉黑了
    private boolean blacklisted = false;

    /**
     * Built once, on the first showMoreMenu call. The switch in showMoreMenu matches on index, so
     * the order here must match it.
     */
    List<ProfileBottomBean> menuItems = new ArrayList<>(5);

    @Override
    public int getContentViewRes() {
        return R.layout.activity_profile_detail;
    }


    /**
     * After a gallery closes, waits 160 ms and then makes the status bar icons dark again.
     */
    private WitsGallery.GalleryCloseListener statusBarTask = () -> new Handler().postDelayed(() -> StatusBarUtils.setDarkStatusIcon(getWindow(), true), 160);


    @Override
    protected void initData() {
        toolbar = findViewById(com.zalnera.android.push.R.id.toolbar);
        toolbar.setToolbarTitle(this, "");
        toolbar.addActions(getString(R.string.icon_three_point_hor));
        toolbar.setOptionItemClickListener((v, position) -> showMoreMenu());
        chatButton = findViewById(R.id.tv_chat);
        recyclerView = (ObservableRecyclerView) findViewById(com.zalnera.android.push.R.id.recyclerview);
        recyclerView.setAdapter(adapter = new ProfileDetailAdapter(this));
        // Leaves 8 units of space between list items; colour 0 as an ARGB int is fully
        // transparent.
        recyclerView.addItemDecoration(new ItemDecorations.DividerBuilder(this)
                .size(DensityUtil.dip2px(this, 8.0F))
                .color(0)
                .build());
        adapterBinder = new AdapterBinder(this, adapter);
        // This activity is the load-more listener, so reaching the footer calls onLoadMore with
        // the current nextCursor.
        stateHelper.start(recyclerView, LoadMoreFooter.DEFAULT, this);
        recyclerView.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
            @Override
            public void onUpOrCancelMotionEvent(ScrollState scrollState) {

            }

            @Override
            public void onDownMotionEvent() {

            }

            @Override
            public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
                // At or below the 50 threshold, the title is cleared and the divider hidden; at or
                // above 150, the title is set. In between, only the divider is shown and the last
                // title stays. For example, with thresholds of 100 and 300 px, scrollY 200 shows
                // the divider and keeps whichever title was set last.
                if (scrollY <= DensityUtil.dip2px(getContext(), 50.0F)) {
                    toolbar.setTitle("");
                    toolbar.setShowDivider(false);
                } else if (scrollY >= DensityUtil.dip2px(getContext(), 150.0F)) {
                    toolbar.setTitle("个人资料");
                } else {
                    toolbar.setShowDivider(true);
                }
            }
        });

        WitsGallery.setCloseListener(statusBarTask);
        // Wired here even though the next line hides the button; it acts only if the button is
        // made visible again.
        chatButton.setOnClickListener(v -> Router.open(ProfileDetailActivity.this, "wits://localhost/chat/" + userId));

        chatButton.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // closeCurrent returning true means a gallery was open and closed, so the activity stays;
        // the status bar icons are made dark after 360 ms.
        boolean b = WitsGallery.closeCurrent();
        if (!b) {
            super.onBackPressed();
        } else {
            new Handler().postDelayed(() -> StatusBarUtils.setDarkStatusIcon(getWindow(), true), 360);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //监听发布成功 立即将此人的回答刷新出来
        MessageCenter.getInstance().register(new SimpleObserver<MessageEvent>() {
            @Override
            public void onNext(MessageEvent msg) {
                // Only type 128 is handled, which matches the filter given to register. The
                // observer is keyed on this activity so onDestroy can unregister it.
                if (msg.type == 128) {
                    Logger.debug("TopicList", "刷新UI");
                    final TopicDetailEntity item = (TopicDetailEntity) msg.data;

                    //判断回答的作者是否是这个人
                    if (!item.creator.getUser_id().equals(userId)) {
                        return;
                    }

                    //判断刷新的问答是否已经被刷新过
                    if (adapter.getItems().contains(item)) {
                        return;
                    }

                    List list = adapter.getItems();
                    list.add(0, item);
                    adapter.setItems(list, true);
                    recyclerView.scrollToPosition(0);

                    // An item with no question is treated as a topic; one with a question is
                    // treated as an answer.
                    DialogUtil.showAccountPermissionDialog(ProfileDetailActivity.this, item.question == null ? "您的话题已发布" : "您的回答已发布", null);
                }
            }
        }, 128, this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the observer before teardown so no events reach a destroyed activity.
        MessageCenter.getInstance().unregister(this);
        WitsGallery.releaseInstance();
        super.onDestroy();
        if (adapterBinder != null) {
            adapterBinder.onDestroy();
        }
        SocialExtensionsKt.clearTopicListReference(this);
        SocialExtensionsKt.clearRecoredItemReference(this);
    }

    @Override
    public void onBlacklistUpdated(boolean blacklisted) {
        this.blacklisted = blacklisted;
        // Tells the calling screen the outcome: RESULT_CANCELED if the user is now blacklisted,
        // RESULT_OK if not.
        setResult(this.blacklisted ? RESULT_CANCELED : RESULT_OK);
    }

    @Override
    public CircleMemberPresenter createPresenter() {
        return new CircleMemberPresenter(this);
    }

    @Override
    public boolean apiError(int code, String msg) {
        // Any API failure resets the load-more controller before the base class decides how to
        // handle the error.
        stateHelper.resetExhausted();
        return super.apiError(code, msg);
    }

    @Override
    public void showCircleList(CircleList circles) {
        adapter.setCircles(circles, userId);
    }

    @Override
    public void onLoadMore() {
        // Pages onward from the cursor saved by the last showTopics.
        presenter.loadTopics(userId, nextCursor);
    }

    @Override
    protected void handleNewIntent(Intent intent) {
        super.handleNewIntent(intent);
        userId = intent.getStringExtra("userId");
        circleId = intent.getStringExtra("circleId");
        if (TextUtils.isEmpty(userId)) {
            userId = AccountHelper.getUserId();
        }
        if (TextUtils.isEmpty(circleId)) {
            circleId = "";
        }
        setActivityKey(userId);
        presenter.loadTopics(userId, nextCursor);
        presenter.loadSignUser(userId, circleId);
        // Loads the user's circles for the header strip that showCircleList fills.
        presenter.loadCircleList(userId, 4);
    }

    @Override
    public boolean error(Throwable e) {
        stateHelper.resetExhausted();
        return super.error(e);
    }

    @Override
    public void showTopics(TopicList list) {
        // An empty cursor or a repeat of the previous one means every page is loaded.
        stateHelper.setAllLoaded(TextUtils.isEmpty(list.next_cursor) || Objects.equals(list.next_cursor, nextCursor));
        // Saved only after the comparison above, which needs the previous value. For example, if
        // the previous cursor is "a" and the response also says "a", loading ends.
        nextCursor = list.next_cursor;
        adapter.addItems(list.items);
    }

    @Override
    public void showSignUser(SignData.SignUser user) {
        this.user = user;
        adapter.setUser(user);
    }

    private void showBlacklistDialog() {
        BlacklistDialog blackListDialog = new BlacklistDialog(getContext(), blacklisted);
        blackListDialog.setCallBack(new BlacklistDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                // Asks for the opposite of the current state; blacklisted changes only when the
                // presenter calls onBlacklistUpdated.
                presenter.updateBlacklist(!blacklisted, userId);
            }
        });
        blackListDialog.show();
    }

    private void showMoreMenu() {
        // The menu and its actions need the loaded user; until showSignUser runs, the menu does not
        // open.
        if (user == null) return;
        //避免重复添加菜单项
        if (menuItems.size() == 0) {
            menuItems.add(new ProfileBottomBean(getString(R.string.icon_filter_quora), "提问"));
            menuItems.add(new ProfileBottomBean(getString(R.string.icon_topic_report), "举报用户"));
            menuItems.add(new ProfileBottomBean(getString(R.string.icon_filter_owner), "加入黑名单"));
            menuItems.add(new ProfileBottomBean(getString(R.string.icon_focus), "关注用户"));
            menuItems.add(new ProfileBottomBean(getString(R.string.icon_topic_share), "分享名片"));
        }
        //动态更新加入黑名单选项
        menuItems.get(2).setTitle((blacklisted ? "移出" : "加入") + "黑名单");

        ProfileBottomDialog dialog = new ProfileBottomDialog(getContext(), menuItems);
        dialog.setCallBack(new ProfileBottomDialog.ProfileBottomCallBack() {
            @Override
            public void onItemClick(int position) {
                switch (position) {
                    case 0:
                        if (!TextUtils.isEmpty(userId)) {
                            // Asking a question is allowed only when the viewer follows this user.
                            if (!user.is_followed) {
                                ToastUtil.show("请先关注");
                                return;
                            }

                            Intent intent = new Intent(ProfileDetailActivity.this, AskQuestActivity.class);
                            intent.putExtra("answererId", userId);
                            intent.putExtra("consulting_type", 1);
                            startActivity(intent);
                        }
                        break;

                    case 1:
                        Router.open(ProfileDetailActivity.this, "wits://localhost/report/" + userId);
                        break;

                    case 2:
                        showBlacklistDialog();
                        break;

                    case 3:
                        toggleFollow();
                        break;

                    case 4:
                        openShareNameCard();
                        break;

                    default:
                        break;
                }
            }
        });
        dialog.show();
    }

    private void toggleFollow() {
        if (user == null) return;
        // Sends the current follow state. Long.valueOf needs userId to be a decimal number,
        // otherwise it throws NumberFormatException.
        SocialExtensionsKt.updateFollowState(user.is_followed, Long.valueOf(userId), new Function1<User, Unit>() {
            @Override
            public Unit invoke(User user) {
                // The callback's parameter hides the field, so the field is reached through
                // ProfileDetailActivity.this; the new state comes from the returned User.
                ProfileDetailActivity.this.user.is_followed = user.is_followed();
                ToastUtil.show(user.is_followed() ? "关注成功" : "取消关注成功");
                return null;
            }
        });
    }

    private void openShareNameCard() {
        Intent intent = new Intent(this, ShareNameCardPreviewActivity.class);
        intent.putExtra("user_info", user);
        startActivity(intent);
    }
}
