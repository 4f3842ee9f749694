/*
 * Shows one circle's page: a collapsing header with the circle's details, a tabbed pager of topic
 * and Q&A lists, and a bottom bar holding join, pay, quit and ask buttons next to a floating post
 * menu. The circle id comes from the launching intent and is read before super.onCreate. The
 * presenter's loadCircleDetail result arrives in showCircleDetail, which builds the tabs and sets
 * each button's visibility and text from the CircleDetail. Join, pay, rejoin and quit go through
 * the presenter or CirclePayDialog, and the success paths call reloadTopics to fetch the detail
 * again and refresh the current page. App-bar collapse state, list scrolling and page changes
 * drive the toolbar style and the bottom bar's slide animation, and a message-center observer
 * registered under this class's tag handles events from other screens until onDestroy unregisters
 * that tag.
 */
package com.zalnera.social.ui.circle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.ScaleBehavior;
import android.support.design.widget.ScaleRefreshWrapper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zalnera.android.basic.logger.Logger;
import com.zalnera.android.basic.messagecenter.MessageCenter;
import com.zalnera.android.basic.messagecenter.MessageEvent;
import com.zalnera.android.basic.network.entity.EntitySubscriber;
import com.zalnera.android.basic.widget.WitsToolBar;
import com.zalnera.android.basic.widget.WitsViewPager;
import com.zalnera.android.basic.widget.tab.SmartTabLayout;
import com.zalnera.android.basic.widget.viewpager.ViewPagerExtensionsKt;
import com.zalnera.social.R;
import com.zalnera.social.bean.SkuItem;
import com.zalnera.social.bean.circle.CircleDetail;
import com.zalnera.social.bean.circle.MemberAttend;
import com.zalnera.social.bean.circle.MemberList;
import com.zalnera.social.bean.pay.PayResult;
import com.zalnera.social.bean.topic.TopicDetailEntity;
import com.zalnera.social.bean.topic.TopicList;
import com.zalnera.social.ui.circle.manage.CircleSendApplyActivity;
import com.zalnera.social.ui.circle.pay.CirclePayDialog;
import com.zalnera.social.ui.circle.view.TopicFilterView;
import com.zalnera.social.ui.circle.view.VAskQuestionDialog;
import com.zalnera.social.ui.gallery.WitsGallery;
import com.zalnera.social.ui.post.PostLauncher;
import com.zalnera.social.ui.quora.QuoraContainerActivity;
import com.zalnera.social.ui.quora.ask.AskQuestActivity;
import com.zalnera.social.ui.quora.guest.GuestQuoraActivity;
import com.zalnera.social.ui.quora.owner.OwnerQuoraActivity;
import com.zalnera.social.util.DialogUtil;
import com.zalnera.social.util.SocialExtensionsKt;
import com.zalnera.widget.fab.FloatingActionMenu;
import com.qualeno.robin.Router;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kotlin.Pair;

import unnamed.AnalyticsTracker;
import unnamed.ApiClient;
import unnamed.BaseMvpActivity;
import com.zalnera.social.business.circle.CircleTopicListPresenter;
import unnamed.ClickGuard;
import unnamed.DateFormatter;
import unnamed.DensityUtil;
import unnamed.LoadMoreController;
import com.zalnera.social.business.currency.PayHelper;
import unnamed.QuestionApi;
import unnamed.CircleQuoraListFragment;
import unnamed.RequestTransformer;
import unnamed.Route;
import unnamed.SimpleObserver;
import unnamed.StatusBarUtils;
import unnamed.SubscriptionHolder;
import unnamed.TipToast;
import unnamed.ToastUtil;

/**
 * Both route patterns carry the circle id as extra_circle_id, which onCreate and handleNewIntent
 * read as an int.
 */
@Route({
        "wits://localhost/circles/:i{extra_circle_id}",
        "wits://localhost/share/circles/:i{extra_circle_id}"
})
public class CircleTopicListActivity extends BaseMvpActivity<CircleTopicListPresenter>
        implements View.OnClickListener, CircleTopicListPresenter.CircleView, CircleTopicListPresenter.TopicView,
        CircleTopicListPresenter.PayView, WitsToolBar.OptionItemClickListener, LoadMoreController.LoadMoreListener {

    // Stays -1 when the intent has no extra_circle_id; handleNewIntent can replace it later.
    private int             circleId      = -1;
    // Null until the first showCircleDetail, so click and option handlers check it before use.
    private CircleDetail    circleDetail  = null;
    private WitsToolBar     toolbar;
    private SmartTabLayout  tabLayout;
    private WitsViewPager  viewPager;
    private CoordinatorLayout     coordinatorLayout;
    private FloatingActionMenu    fabMenu;
    private AppBarLayout          appBarLayout;
    // Last state reported by the app bar listener; starting at IDLE makes updateToolbarState use
    // the expanded look until the bar collapses.
    private AppBarStateChangeListener.State  appBarState = AppBarStateChangeListener.State.IDLE;
    private LinearLayout layoutAttend;
    private Button buttonPay;
    private CircleTopicListHeader   headerView;
    private Button          buttonAttend;
    private Button          buttonQuit;
    // Pay button visibility as it stood at the end of showCircleDetail; the page listener uses it
    // to bring the button back after hiding it on page 2.
    private boolean         payButtonVisible;
    // True means the expiry tip has not been shown yet; checkServiceExpireTip clears it, so the
    // tip appears at most once per activity instance.
    private boolean         remainingDaysTipShown = true;
    // Stops setupViewPager from rebuilding the tabs on every detail load; the join and pay success
    // paths clear it so the next showCircleDetail rebuilds them for a member.
    private boolean         loading = false;
    private Button          buttonQuestion;
    // Built lazily from the first answerer list fetched in onAskQuestionClick; later taps reuse
    // the same sheet and its content.
    BottomSheetDialog bottomSheet;
    // Cached by fetchMemberList and read by isOwnerOnly; null until that request succeeds.
    MemberList        memberList;
    private ScaleBehavior   scaleBehavior;
    private View            viewBottomBar;
    private SkuItem         selectedSku;
    private PostLauncher   postPublishHelper;

    // When the gallery closes, the toolbar refresh is posted 200 ms later instead of running at
    // once.
    private WitsGallery.GalleryCloseListener galleryCallback = () -> {
        new Handler().postDelayed(() -> updateToolbarState(), 200);
    };
    QuestionApi api = ApiClient.create(QuestionApi.class);

    // Opens a Q&A screen directly when role_id is 1. Otherwise it sends the user to the ask
    // screen, or to a picker sheet when the circle has several answerers.
    private void onAskQuestionClick() {
        if (circleDetail == null)
            return;
        if (circleDetail.role_id == 1) {
            if (circleDetail.owner == null)
                return;

            Intent intent;
            // When the current user is the owner, the owner Q&A screen opens; every other branch
            // receives the same three extras below.
            if (circleDetail.owner.isMe()) {
                intent = new Intent(this, OwnerQuoraActivity.class);
            } else if (circleDetail.role_id == 4) {
                // 游客
                intent = new Intent(this, GuestQuoraActivity.class);
                intent.putExtra("EXTRA_HAS_UN_ANSWERS", circleDetail.new_question_count > 0);
            } else {
                intent = new Intent(this, QuoraContainerActivity.class);
            }
            intent.putExtra("circleId", circleId);
            intent.putExtra("is_baned", circleDetail.is_banned);
            intent.putExtra("CIRCLEDETAIL_DETAIL", (Parcelable) circleDetail);
            startActivity(intent);
        } else {
            // isOwnerOnly reads the cached member list, so before fetchMemberList succeeds it is
            // false and the answerers are requested here.
            if (isOwnerOnly()) {
                AskQuestActivity.start(this, circleId, 0, circleDetail);
            } else {
                // The request is tied to this activity in SubscriptionHolder, and onDestroy clears
                // it.
                SubscriptionHolder.Companion.add(
                        this, api.getCircleAnswerers(circleId)
                                .compose(new RequestTransformer<>(true))
                                .subscribeWith(new EntitySubscriber<MemberList>() {
                                    @Override
                                    public void onNext(MemberList entity) {
                                        // Same test as isOwnerOnly, applied to the fresh response:
                                        // a single member with role_id 1 means the question goes
                                        // straight to that member, with 0L as the target id.
                                        if (entity.items.size() == 1 && entity.items.get(0).role_id == 1) {
                                            AskQuestActivity.start(getContext(), circleId, 0L, circleDetail);
                                        } else {
                                            // The sheet and its VAskQuestionDialog are built only
                                            // on the first multi-answerer response; later calls
                                            // just show it again.
                                            if (bottomSheet == null) {
                                                bottomSheet = new BottomSheetDialog(CircleTopicListActivity.this);
                                                VAskQuestionDialog questionDialog = new VAskQuestionDialog(getContext());
                                                bottomSheet.setContentView(questionDialog);
                                                questionDialog.setCircleId(circleId);
                                                questionDialog.setCircleDetail(circleDetail);
                                                questionDialog.initView(entity);
                                            }
                                            bottomSheet.show();
                                        }

                                    }
                                }));

            }
        }

    }

    // Looks up the dialog by the "pay" tag that showPayDialog uses. dismissAllowingStateLoss lets
    // this run even after the activity's state has been saved, when a plain dismiss would throw.
    // Any failure, including a fragment of another type under that tag, is printed and ignored.
    private void dismissPayDialog() {
        DialogFragment dialog = null;
        try {
            dialog = (DialogFragment) getSupportFragmentManager().findFragmentByTag("pay");
            if (dialog != null) {
                dialog.dismissAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Binds the views and wires every listener. The circle id given to the post launcher here is
    // the intent value, and the FAB click sets it again in case handleNewIntent changed it.
    @Override
    protected void initData() {
        toolbar = (WitsToolBar) findViewById(com.zalnera.android.push.R.id.toolbar);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        viewBottomBar = findViewById(R.id.bottom_bar);
        headerView = (CircleTopicListHeader) findViewById(R.id.circle_header);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        fabMenu = (FloatingActionMenu) findViewById(R.id.menu_pulish);
        buttonPay = (Button) findViewById(R.id.btn_circle_pay);
        buttonAttend = (Button) findViewById(R.id.btn_circle_attend);
        buttonQuit = (Button) findViewById(R.id.btn_circle_quit);
        layoutAttend = (LinearLayout) findViewById(R.id.layout_attend);
        buttonQuestion = (Button) findViewById(R.id.btn_question);
        postPublishHelper = new PostLauncher(this);
        postPublishHelper.setLocked(true);
        postPublishHelper.setCircleId(circleId);
        //设置折叠监听
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // The new state is posted to the app bar's queue, so the toolbar update runs after
                // the current offset callback instead of inside it.
                CircleTopicListActivity.this.appBarLayout.post(() -> {
                    appBarState = state;
                    updateToolbarState();
                });
            }
        });
        //获取behavior
        scaleBehavior = (ScaleBehavior) ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
        scaleBehavior.setSpringOffsetCallback(
                new ScaleRefreshWrapper() {
                    @Override
                    public void onOffset(int currentHeight, int maxHeight) {
                        // Keeps the header's content in step with the stretched height reported by
                        // the spring behavior.
                        headerView.setOffset(currentHeight);
                    }

                    @Override
                    public void onRefresh() {
                        // A refresh from the stretch gesture reloads the circle detail and the
                        // current page.
                        reloadTopics();
                    }
                });

        Toolbar toolbar_holder = (Toolbar) findViewById(R.id.toolbar_holder);
        // From KITKAT on, the placeholder toolbar's top margin is set to the status bar height so
        // it starts below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = DensityUtil.getStatusBarHeight(this);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) toolbar_holder.getLayoutParams();
            params.topMargin = statusBarHeight;
            toolbar_holder.setLayoutParams(params);
        }
        // The title stays empty while expanded; updateToolbarState shows the circle name only once
        // the bar collapses.
        toolbar.setToolbarTitle(this, "");
        fabMenu.getMenuIconView().setOnClickListener(
                view -> {
                    // Set again on every tap because handleNewIntent can change circleId after
                    // initData ran.
                    postPublishHelper.setCircleId(circleId);
                    postPublishHelper.openTextPost();
                });
        buttonPay.setOnClickListener(this);
        buttonAttend.setOnClickListener(this);
        buttonQuit.setOnClickListener(this);
        buttonQuestion.setOnClickListener(this);
        // Receives events from other screens, filtered by the mask passed below and registered
        // under this class name as tag so onDestroy can remove it.
        MessageCenter.getInstance().register(
                new SimpleObserver<MessageEvent>() {
                    @Override
                    public void onNext(MessageEvent m) {
                        switch (m.type) {
                            case 16777216:
                                // Gives the attend button the same disabled grey pending look that
                                // showCircleDetail uses for an open application.
                                buttonAttend.setText("请等待圈主审批");
                                buttonAttend.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_greyish));
                                buttonAttend.setEnabled(false);
                                break;
                            case 128:
                                // The payload is passed as the single vararg element, which
                                // answerSuccess reads as a TopicDetailEntity.
                                answerSuccess(m.data);

                                break;
                            case 65536:
                                // These two event types reload the circle detail only when their
                                // boolean payload is true.
                                if ((boolean) m.data) {
                                    presenter.loadCircleDetail(circleId);
                                }
                                break;
                            case 1073741824:
                                if ((boolean) m.data) {
                                    presenter.loadCircleDetail(circleId);
                                }
                                break;
                            case 131072:
                                // 修改话题分享权限
                                circleDetail.allow_share_topic = (boolean) m.data;
                                break;
                            default:
                                break;
                        }
                    }
                }, 1090715776, "CircleTopicListActivity");
        WitsGallery.setCloseListener(galleryCallback);
        ((TopicFilterView) findViewById(R.id.filterView))
                .setCallback(
                        (filterName) -> {
                            // Stores the chosen filter under "topic_type" in every fragment's
                            // arguments, then refreshes only the visible page; the other pages
                            // pick it up when they load again.
                            if (isDestroyed()) return;
                            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                                Bundle argument = fragment.getArguments();
                                if (argument == null) {
                                    // Fragments without arguments get a new bundle so the filter
                                    // is still stored for them.
                                    argument = new Bundle();
                                }
                                argument.putString("topic_type", filterName);
                                fragment.setArguments(argument);
                            }
                            if (isDestroyed()) return;
                            if (viewPager != null) {
                                ViewPagerExtensionsKt.onRefreshCurrent(viewPager);
                            }

                        });

    }

    @Override
    public void onBackPressed() {
        // Back closes the open FAB menu first, then an open gallery, and only then leaves the
        // screen.
        if (fabMenu.isOpened()) {
            fabMenu.close(true);
            return;
        }
        if (WitsGallery.closeCurrent()) {
            // After the gallery closes, the toolbar is refreshed 360 ms later.
            new Handler().postDelayed(() -> updateToolbarState(), 360);
        } else {
            super.onBackPressed();
        }
    }

    private void answerSuccess(Object...args) {
        Logger.d("TopicList", new Object[]{"刷新UI"});
        // Events for other circles are ignored. A null question means a topic was published,
        // otherwise an answer, and the toast text follows that.
        TopicDetailEntity e = (TopicDetailEntity) args[0];
        if (e.getCircle_id() != circleId) {
            return;
        }

        TipToast.show(this, e.question == null ? "您的话题已发布" : "您的回答已发布");
    }

    // After 300 ms, which gives the header time to lay out its new data, the app bar height is set
    // to the header plus the bar section. For example, 600 px + 120 px gives 720 px. Dependent
    // views are then told about the change, and the scale behavior measures the header again.
    private void updateHeaderHeight() {
        headerView.postDelayed(
                () -> {
                    CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
                    int height = headerView.getMeasuredHeight() + findViewById(R.id.bar_section).getMeasuredHeight();
                    params.height = height;
                    appBarLayout.setLayoutParams(params);
                    coordinatorLayout.dispatchDependentViewsChanged(appBarLayout);
                    scaleBehavior.measureHeader(appBarLayout);
                }, 300);
    }

    private void updateToolbarState() {
        // IDLE counts as expanded, so mid-scroll states keep the header visible, the title empty
        // and the status icons light.
        if (
                appBarState == AppBarStateChangeListener.State.EXPANDED ||
                appBarState == AppBarStateChangeListener.State.IDLE
                ) {
            headerView.setViewsVisible(true);
            WitsToolBar.tintBackIcon(true, toolbar);
            toolbar.setTitle("");
            toolbar.setActionBarLight(false);
            StatusBarUtils.setDarkStatusIcon(getWindow(), false);

        } else {

            WitsToolBar.tintBackIcon(false, toolbar);
            toolbar.setActionBarLight(true);
            // When collapsed, the toolbar takes the circle name as its title, or an empty string
            // before the detail loads.
            toolbar.setTitle(circleDetail != null?circleDetail.name:"");
            headerView.setViewsVisible(false);
            StatusBarUtils.setDarkStatusIcon(getWindow(), true);
        }


    }

    private void setupToolbarActions() {
        // Circle id 2 gets no toolbar actions at all.
        if (circleId == 2) {
            return;
        }
        toolbar.clearActions();
        // The order sets the option positions: 0 is search and 1 is more, as onOptionItemClick
        // expects.
        toolbar.setAction(
                new String[]{
                        // 搜索
                        getString(R.string.icon_search),
                        // 更多选项
                        getString(R.string.icon_three_point_hor)
                });
        toolbar.setOptionItemClickListener(this);
    }

    @Override
    public String getActivityKey() {
        // The circle id as a string, for example "42", or "-1" before an id was read.
        return "" + circleId;
    }

    @Override
    public String getQrcodeParams() {
        // The circle's share_uri is used when it is non-empty; otherwise the base class supplies
        // the parameters.
        if (circleDetail != null && !TextUtils.isEmpty(circleDetail.share_uri)) {
            return circleDetail.share_uri;
        }
        return super.getQrcodeParams();
    }

    // Shared by all three list fragments so that scrolling in any of them moves the bottom bar.
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Only a step larger than 4 dp counts; on a 3x screen that is 12 px. Scrolling down
            // hides the bar and scrolling up shows it, and steps that arrive during an animation
            // are dropped.
            if (Math.abs(dy) > DensityUtil.dp2px(CircleTopicListActivity.this, 4)) {
                if (animating) {
                    return;
                }
                if (dy > 0) {
                    toggleBottomBar(false);
                } else if (dy < 0) {
                    toggleBottomBar(true);
                }
            }
        }

    };
    // Set when either bottom bar animation starts and cleared when it ends; the scroll listener
    // reads it.
    private boolean animating  = false;

    // A 10 ms slide of 48 dp that in practice snaps the bar out of view. It is used where the FAB
    // takes the bar's place.
    private void animateBottomBarHide() {
        viewBottomBar
                .animate()
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setDuration(10)
                .translationY(DensityUtil.dp2px(this, 48))
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        animating = false;
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        animating = true;
                    }
                });
    }

    private void loadTabs() {
        // Passing false keeps the loading guard, so a repeat detail load does not rebuild the
        // tabs.
        setupViewPager(false);
    }

    // Caches the circle's answerers. A circle with only its owner relabels the question button to
    // address the owner.
    private void fetchMemberList() {
        SubscriptionHolder.Companion.add(
                this, api.getCircleAnswerers(circleId)
                        .compose(new RequestTransformer<>(true))
                        .subscribeWith(new EntitySubscriber<MemberList>() {
                            @Override
                            public void onNext(MemberList entity) {
                                memberList = entity;
                                if (isOwnerOnly()) {
                                    buttonQuestion.setText("向圈主提问");
                                }
                            }
                        }));

    }

    private boolean isOwnerOnly() {
        // False while memberList is still null, so callers fall back to the generic path.
        return memberList != null && memberList.items.size() == 1 && memberList.items.get(0).role_id == 1;
    }

    private boolean isFabVisible() {
        // True only when the pay, attend and quit buttons are all hidden and the current page
        // index is 0 or 1. For a joined member on page 2 it is false.
        return !(buttonPay.getVisibility() == View.VISIBLE || buttonAttend.getVisibility() == View.VISIBLE || buttonQuit.getVisibility() == View.VISIBLE) && viewPager.getCurrentItem() < 2;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the id is set before the base class's creation steps run.
        circleId = getIntent().getIntExtra("extra_circle_id", -1);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The tag matches the one given to register in initData. Clearing SubscriptionHolder ends
        // any pending answerer requests.
        MessageCenter.getInstance().unregisterTag("CircleTopicListActivity");
        MessageCenter.getInstance().unregister(this);
        SocialExtensionsKt.clearRecoredItemReference(this);
        SocialExtensionsKt.clearTopicListReference(this);
        WitsGallery.releaseInstance();
        SubscriptionHolder.Companion.clear(this);
        super.onDestroy();
        Logger.d("", new Object[0]);
    }

    @Override
    public CircleTopicListPresenter createPresenter() {
        return new CircleTopicListPresenter(this);
    }


    // Needs a non-null detail whose status and join_rule are also non-null. circleDetail is
    // assigned first because loadTabs and the click handlers read the field.
    @Override
    public void showCircleDetail(CircleDetail circleDetail) {
        this.circleDetail = circleDetail;
        loadTabs();
        postPublishHelper.setCircle(this.circleDetail);
        // Search and more actions appear only for members, and never for status id 2, the same
        // status that shows the quit button.
        if (circleDetail.is_joined && circleDetail.status.id != 2)
            setupToolbarActions();

        headerView.setData(circleDetail);

        // The FAB shows only for a member who is not banned, may post, and whose circle has status
        // id 1.
        fabMenu.setVisibility(
                circleDetail.is_joined &&
                !circleDetail.is_banned &&
                circleDetail.can_post &&
                circleDetail.status.id == 1? View.VISIBLE : View.GONE);

        layoutAttend.setVisibility(
                circleDetail.is_joined && circleDetail.status.id == 1? View.VISIBLE : View.GONE);

        Calendar calendar = Calendar.getInstance();
        long now = calendar.getTimeInMillis();
        calendar.setTimeInMillis(this.circleDetail.membership_end_time * 1000L);
        if (now < calendar.getTimeInMillis()) {
            DateFormatter.daysBetween(new Date(), calendar.getTime());
        }

        // These two flags choose between the renew texts below.
        boolean overdue = circleDetail.isOverdue();
        boolean onLimit30 = circleDetail.isOnLimit30();

        // The pay button is configured only for premium circles that have at least one SKU, are
        // not banned and do not have status 2. Otherwise its visibility stays as the layout or an
        // earlier call left it.
        if (circleDetail.is_premium && circleDetail.sku_items != null && circleDetail.sku_items.size() > 0
                && !circleDetail.is_banned && circleDetail.status.id != 2
                ) {
            selectedSku = circleDetail.sku_items.get(0);
            // The minimum price is divided by 100 and formatted without trailing zeros: 1990 gives
            // "19.9" and 2000 gives "20".
            String s2 = new DecimalFormat("0.##").format(circleDetail.minPrice().doubleValue() / 100);
            String buttonText;
            // The branches are tried in order: a visitor with no member record sees the join-from
            // price, then overdue shows renew, then the 30-day window shows early renewal with the
            // end date. A later end time shows just the date, and an end time of 0 hides the
            // button. Times are seconds, multiplied by 1000 for formatting.
            if (!circleDetail.is_joined && circleDetail.member == null) {
                buttonText = String.format("¥%s元起加入圈子", s2);
                buttonPay.setVisibility(View.VISIBLE);
            } else if (overdue) {
                buttonPay.setVisibility(View.VISIBLE);
                buttonText = "续费";
            } else if (onLimit30) {
                buttonText = String.format("提前续费 (%s)", "到期:" + DateFormatter.getFormat("yyyy.MM.dd").format(circleDetail.member.membership_end_time * 1000L));
                buttonPay.setVisibility(View.VISIBLE);
            } else if (circleDetail.member.membership_end_time != 0) {
                buttonText = String.format("到期:%s", DateFormatter.getFormat("yyyy.MM.dd").format(circleDetail.member.membership_end_time * 1000L));
                buttonPay.setVisibility(View.VISIBLE);
            } else {
                buttonText = "";
                buttonPay.setVisibility(View.GONE);
            }
            buttonPay.setText(buttonText);
            // A free rejoin replaces whatever text was chosen above but leaves the visibility
            // alone.
            if (circleDetail.freeReJoin()) {
                buttonText = String.format("有效期内，免费加入");
                buttonPay.setText(buttonText);
            }

        }
        // Taken after all branches so the page listener restores exactly this state.
        payButtonVisible = buttonPay.getVisibility() == View.VISIBLE;
        buttonQuit.setVisibility(circleDetail.is_joined && circleDetail.status.id == 2? View.VISIBLE : View.GONE);
        // Attend shows only to non-members of a non-premium circle with status 1.
        buttonAttend.setVisibility(
                (!circleDetail.is_joined &&
                        !circleDetail.is_premium && circleDetail.status.id == 1)
                        ? View.VISIBLE : View.GONE);

        // Join rule 2 is the application path, and onClick sends it to CircleSendApplyActivity. An
        // application_status of 1 greys out and disables the button.
        if (circleDetail.join_rule.id == 2
                && circleDetail.application_status == 1) {
            buttonAttend.setText("请等待圈主审批");
            buttonAttend.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_greyish));
            buttonAttend.setEnabled(false);
        } else if (circleDetail.join_rule.id == 2) {
            buttonAttend.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.blue_4d70ff));
            buttonAttend.setText("入圈申请");
            buttonAttend.setEnabled(true);
        } else {
            buttonAttend.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.blue_4d70ff));
            buttonAttend.setText("加入圈子");
            buttonAttend.setEnabled(true);
        }
        // Runs after setData and the button changes so the header is measured with its final
        // content.
        updateHeaderHeight();
        // service_end_time is in seconds; checkServiceExpireTip converts it.
        checkServiceExpireTip(this.circleDetail.service_end_time);
        // When the FAB replaces the action buttons, the bottom bar snaps away right after the data
        // binds.
        if (isFabVisible())
            animateBottomBarHide();
        if (circleDetail.is_joined) {
            // Only members load the answerer list, so isOwnerOnly stays false for visitors.
            fetchMemberList();
        }
    }

    @Override
    public void showTopicList(TopicList topicList) {
    }

    @Override
    public int getContentViewRes() {
        return R.layout.activity_circle_topic_list;
    }

    @Override
    protected void handleNewIntent(Intent intent) {
        if (intent == null)
            return;
        // Keeps the current id when the new intent has no extra, then reloads the detail for it
        // and posts the id to the message center.
        circleId = intent.getIntExtra("extra_circle_id", circleId);
        setActivityKey(circleId);
        presenter.loadCircleDetail(circleId);
        MessageCenter.getInstance().post(2, circleId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_circle_pay:
                // A free rejoin uses the paid SKU through the presenter. Otherwise the pay dialog
                // opens unless isOnPay is true. The click is logged in every case.
                if (circleDetail != null && circleDetail.freeReJoin()) {
                    MemberAttend attend = new MemberAttend();
                    attend.circle_id = circleId;
                    attend.sku_id = circleDetail.paid_sku_id;
                    presenter.rejoinCircle(attend);
                } else if (!(circleDetail != null && circleDetail.isOnPay())) {
                    showPayDialog();
                }
                AnalyticsTracker.logEvent("click_pay_circle");
                break;
            case R.id.btn_circle_attend:
                // A tap before the detail loads takes the first branch, where the null check
                // below skips the apply screen.
                if (circleDetail == null || circleDetail.join_rule.id == 2) {
                    if (circleDetail != null) {
                        CircleSendApplyActivity.start(this, circleId, circleDetail);
                    }
                } else {
                    presenter.attendCircle(circleId, "");
                }
                AnalyticsTracker.logEvent("join_free_circle");
                break;
            case R.id.btn_circle_quit:
               // Uses the id from the loaded detail rather than circleId.
               presenter.quitCircle(circleDetail.id);
                break;
            case R.id.btn_question:
                onAskQuestionClick();
                break;
        }
    }

    // Re-measures the header when the join success dialog is clicked, since joining changes which
    // bars and buttons show.
    private View.OnClickListener joinClickListener = view -> updateHeaderHeight();

    @Override
    public void onAttendSuccess(String info) {
        buttonAttend.setVisibility(View.GONE);
        loading = false;
        reloadTopics();
        DialogUtil.showJoinSuccessDialog(getContext(), joinClickListener);
    }

    // The success path mirrors onAttendSuccess, then closes the pay dialog by its tag. A failed
    // payment leaves the screen as it is.
    PayHelper.PaymentCallback payCallback = new PayHelper.PaymentCallback() {
        @Override
        public void onPaySuccess() {
            DialogUtil.showJoinSuccessDialog(getContext(), joinClickListener);
            loading = false;
            reloadTopics();
            dismissPayDialog();
            AnalyticsTracker.logEvent("join_pay_circle");
        }

        @Override
        public void onPayFailed() {

        }
    };

    @Override
    public boolean apiError(int errorCode, String errorMsg) {
        return false;
    }

    @Override
    public boolean error(Throwable e) {

        return false;
    }

    @Override
    public void onPayResult(PayResult result) {

    }

    // A negative end time skips the check. For example, an end time two days ahead gives
    // remainingDays 2 and shows the tip once. A same-day end (0) or one more than 3 days ahead
    // shows nothing.
    private void checkServiceExpireTip(long serviceEndTime) {
        if (serviceEndTime < 0)
            return;
        Calendar serviceEnd = Calendar.getInstance(), now = Calendar.getInstance();
        serviceEnd.setTimeInMillis(serviceEndTime * 1000);
        if (serviceEnd.after(now)) {
            int remainingDays = DateFormatter.daysFromNow(serviceEnd);
            if (remainingDays > 0 && remainingDays <= 3 && remainingDaysTipShown) {
                remainingDaysTipShown = false;
                DialogUtil.showAccountPermissionDialog(
                        this,
                        String.format("服务将在%s天后过期，过期后需要重新加入圈子",
                        remainingDays),
                        null);
            }
        }
    }


    // ClickGuard drops rapid repeat taps so only one dialog opens. The "pay" tag is what
    // dismissPayDialog later looks up.
    private void showPayDialog() {
        if (circleDetail == null)
            return;
        if (ClickGuard.isFastClick()) return;
        CirclePayDialog payDialog = CirclePayDialog.Companion.newInstance(circleDetail);
        payDialog.setPayCallback(payCallback);
        payDialog.show(getSupportFragmentManager(), "pay");
    }

    private void reloadTopics() {
        // Reloads the detail, then refreshes the visible page. The pager is looked up here in case
        // setupViewPager has not run yet.
        presenter.loadCircleDetail(circleId);
        if (viewPager == null)
            viewPager = (WitsViewPager) findViewById(com.zalnera.android.push.R.id.viewpager);
        ViewPagerExtensionsKt.onRefreshCurrent(viewPager);
    }

    @Override
    public void onOptionItemClick(View view, int position) {
        // Options do nothing before the detail loads, and show a toast instead for non-members or
        // a circle with status 2.
        if (circleDetail == null) {
            return;
        }
        if (!circleDetail.is_joined) {
            ToastUtil.show(R.string.not_attend_circle_toast);
            return;
        }

        if (circleDetail.status.id == 2) {
            ToastUtil.show(R.string.circle_is_baned);
            return;
        }
        // Position 0 opens search scoped to this circle and notes that site-wide search lives on
        // the home page; any other position opens the circle detail screen.
        if (position == 0) {
            Router.open(this, "wits://localhost/search_in_circle?circleId=" + circleId);
            ToastUtil.show("全站搜索请跳转首页搜索");
        } else {
            Intent intent = new Intent(view.getContext(), CircleDetailActivity.class);
            intent.putExtra("circleId", circleId);
            startActivity(intent);
        }
    }

    private void setupViewPager(boolean shouldReload) {
        // Skipped while a build has already happened, unless a reload is forced.
        if (loading && !shouldReload) {
            return;
        }
        loading = true;
        List fragments = new ArrayList<>();
        viewPager = (WitsViewPager) findViewById(com.zalnera.android.push.R.id.viewpager);
        tabLayout = (SmartTabLayout) findViewById(R.id.tablayout);
        Bundle bundle = new Bundle();
        // Every intent extra is copied, then pull-to-refresh is turned off and the circle id and
        // detail are added for the Q&A list.
        bundle.putAll(getIntent().getExtras());
        bundle.putBoolean("pull_to_refresh", false);
        bundle.putInt("circleId", circleId);
        bundle.putParcelable("CIRCLEDETAIL_DETAIL", circleDetail);
        CircleQuoraListFragment witsFragment = CircleQuoraListFragment.newInstance(false, false, bundle);



        witsFragment.setScrollListener(scrollListener);
        CircleMainTopicsFragment newTopicFragment = CircleMainTopicsFragment.Companion.newInstance(circleId, false);
        newTopicFragment.setListener(scrollListener);
        CircleMainTopicsFragment ownerFragment = CircleMainTopicsFragment.Companion.newInstance(
                circleId,
                true);
        ownerFragment.setListener(scrollListener);
        fragments.clear();
        // Non-members get an intro tab first, which moves every other tab one index up. Members
        // see 0 latest, 1 owner, 2 Q&A; visitors see 0 intro, 1 latest, 2 owner, 3 Q&A.
        if (!circleDetail.is_joined) {
            // 简介
            fragments.add(
                    new Pair(
                            "简介", CircleIntroFragment.Companion.newInstance(
                            circleId,
                            circleDetail)));
        }
        fragments.add(new Pair("最新", newTopicFragment));
        fragments.add(new Pair("圈主", ownerFragment));
        fragments.add(new Pair("问答", witsFragment));
        // 绑定列表
        ViewPagerExtensionsKt.with(viewPager, fragments);
        tabLayout.setViewPager(viewPager);
        // Swiping and tab switching are enabled only for members, so visitors stay on the intro
        // tab.
        viewPager.setPagingEnabled(circleDetail.is_joined);
        ViewPagerExtensionsKt.es(tabLayout, circleDetail.is_joined);

        viewPager.addOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {

                        // Page 2 is Q&A for members, where the pay button is hidden; on other
                        // pages it comes back if the snapshot says it was visible.
                        if (position == 2) {
                            if (payButtonVisible && circleDetail != null && circleDetail.is_joined)
                                buttonPay.setVisibility(View.GONE);
                        } else {
                            if (payButtonVisible)
                                buttonPay.setVisibility(View.VISIBLE);
                        }

                        // Pages with the FAB snap the bar away; all others slide it back in.
                        if (isFabVisible())
                            animateBottomBarHide();
                        else
                            toggleBottomBar(true);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }

                });

    }


    // Shows the bar by translating it to 0 and hides it by translating it down its own height.
    // When showing while the FAB is visible, the bar is not animated and stays hidden, but the FAB
    // menu button is still shown.
    private void toggleBottomBar(boolean show) {
        int translationY;
        int viewHeight = viewBottomBar.getHeight();
        translationY = show ? 0 : viewHeight;
        if (!(show && isFabVisible())) {

            viewBottomBar
                    .animate()
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setDuration(270)
                    .translationY(translationY)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            animating = false;
                        }

                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            animating = true;
                        }
                    });
        }
        if (show) {

            fabMenu.showMenuButton(true);
        }else
            fabMenu.hideMenuButton(true);
    }

    @Override
    public void onQuitSuccess() {
        // Leaving the circle also closes this screen.
        ToastUtil.show("退出圈子成功");
        finish();
    }

    @Override
    public void onLoadMore() {

    }
}
