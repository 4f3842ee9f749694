/*
 * Shows the signed-in user's circles in a RecyclerView that switches between a two-column grid and
 * a list, and lets the user filter, reorder, pin, quit or share circles. CircleListPresenter2
 * delivers data through onCirclesLoaded, which stores the full list in circleList; filterCircles
 * then picks the subset the adapter shows and updates the count label. Sort mode snapshots the
 * adapter's order into sortedCircles, forces the list layout and locks the filter popup.
 * exitSortMode then either sends the new order to the presenter or restores the snapshot. initView
 * creates the views, presenter, layout managers and popup the other methods rely on, so it must
 * run before them.
 */
package com.zalnera.social.ui.circle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnera.android.account.AccountHelper;
import com.zalnera.android.basic.messagecenter.MessageCenter;
import com.zalnera.android.basic.messagecenter.MessageEvent;
import com.zalnera.android.basic.recyclerhelper.itemdecoration.ItemDecorations;
import com.zalnera.android.basic.widget.BottomDialog;
import com.zalnera.android.basic.widget.IconView;
import com.zalnera.android.basic.widget.WitsIOSButton;
import com.zalnera.android.basic.widget.WitsRefreshLayout;
import com.zalnera.android.basic.widget.WitsToolBar;
import com.zalnera.social.R;
import com.zalnera.social.app.TrackManager;
import com.zalnera.social.bean.circle.CircleDetail;
import com.zalnera.social.ui.circle.share.CircleShareActivity;
import com.zalnera.social.ui.circle.view.MyCirclePopupItem;
import com.zalnera.social.ui.profile.setting.ProfileMobileBindActivity;
import com.zalnera.social.util.BackPressGuard;
import com.zalnera.social.util.DragTouchHelper;
import com.qualeno.robin.Router;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Prn;
import unnamed.CircleListPresenter2;
import io.reactivex.functions.Consumer;
import unnamed.ImageCompressor;
import unnamed.ItemClickListener;
import unnamed.LoadMoreController;
import unnamed.LoadMoreFooter;
import unnamed.MyCircleAdapter;
import io.reactivex.functions.Predicate;
import unnamed.PreferenceStore;
import unnamed.SimpleObserver;
import unnamed.WitsFragment;
import unnamed.DensityUtil;
import unnamed.ToastUtil;

/**
 * Receives item clicks from the adapter, presenter callbacks, load-more requests from
 * refreshHelper and back presses; each lands in one of the overridden methods below.
 */
@Deprecated
public class MyCircleListFragment extends WitsFragment implements ItemClickListener, CircleListPresenter2.CircleListView, LoadMoreController.LoadMoreListener, BackPressGuard.BackPressHandler {

    private RecyclerView recyclerView;
    private MyCircleAdapter adapter;

    /**
     * Created in initView and detached in onDestroy; the null check there covers a fragment
     * destroyed before initView ran.
     */
    private CircleListPresenter2 circlePresenter;

    private IconView listIcon;
    private IconView gridIcon;
    WitsToolBar toolBar;
    private TextView circleCountView;

    // 滚动到底部自动加载
    private LoadMoreController refreshHelper = new LoadMoreController();

    /**
     * Set by the last item-child click. The more-dialog actions and onQuitCircleSuccess all act on
     * it, so it must still hold the same circle when the quit callback arrives.
     */
    private CircleDetail selectedCircle = null;

    /**
     * True between enterSortMode and exitSortMode; it also makes onBackPressed consume the back
     * key.
     */
    private boolean sortMode = false;

    private WitsIOSButton sortButton;

    // 0: 网格, 1: 列表
    private int layoutMode = 0;
    /**
     * Grey overlay that hosts the category popup rows and, once they are built, acts as the tap
     * area that hides them.
     */
    LinearLayout greyCover;
    View welcomeCard;
    /**
     * Full unfiltered list from the last load, or from a restored or pinned order. filterCircles
     * reads it and returns early while it is still null.
     */
    List<CircleDetail> circleList;
    CategoryPopup categoryPopup;

    GridLayoutManager gridLayoutManager;
    LinearLayoutManager linearLayoutManager;
    /**
     * An 8 dp transparent divider that is attached while the list layout is shown and detached in
     * the grid layout. Sort mode and the icon handlers add or remove it depending on layoutMode to
     * keep that rule.
     */
    RecyclerView.ItemDecoration itemDecoration;
    private WitsRefreshLayout refreshLayout;

    /**
     * Manager of the chosen mode; exitSortMode puts it back after sort mode forced the linear one.
     */
    private RecyclerView.LayoutManager currentLayoutManager;
    private DragTouchHelper scrollHelper;
    private IconView titleIcon;

    public static WitsFragment createInstance() {
        WitsFragment f = new MyCircleListFragment();
        return f;
    }

    /**
     * Copies the adapter's current order into sortedCircles so a cancelled sort can restore it,
     * and hides the layout icons and the search action.
     */
    private void enterSortMode() {
        sortedCircles.clear();
        sortedCircles.addAll(adapter.getCircles());

        listIcon.setVisibility(View.INVISIBLE);
        gridIcon.setVisibility(View.INVISIBLE);

        toolBar.getActionItem(0).setVisibility(View.INVISIBLE);

        sortMode = true;
        // Sorting uses the list layout. The divider is added only when coming from the grid, since
        // list mode already has it.
        adapter.setLayoutMode(1);
        recyclerView.setLayoutManager(linearLayoutManager);
        if (layoutMode == 0) {
            recyclerView.addItemDecoration(itemDecoration);
        }


        adapter.setSortMode(sortMode);

        // The button now reads as done, with white text on a blue fill; exitSortMode restores the
        // grey outlined look.
        sortButton.setText("完成");

        sortButton.setTextUnPressColor(android.R.color.white);
        sortButton.setUnPressColor(R.color.color_lightishBlue);

        sortButton.setStrokeColorInt(ContextCompat.getColor(getContext(), R.color.color_lightishBlue));
        // Makes the popup's container unclickable until exitSortMode re-enables it.
        categoryPopup.setEnabledState(false);
    }

    @Override
    public boolean onBackPressed() {
        // Back in sort mode cancels the sort and keeps the old order; returning true marks the key
        // as consumed.
        if (sortMode) {
            exitSortMode(false);
            return true;
        }
        return false;
    }

    @Override
    public void refreshCircles() {
        // Sends the same request as onLoadMore, refresh(false). Pull-to-refresh and the message
        // observer pass true instead.
        circlePresenter.refresh(false);
    }

    /**
     * Must run before enterSortMode, exitSortMode and the icon handlers, which swap these
     * instances. The grid starts as the current manager to match layoutMode 0.
     */
    public void initLayoutManagers() {
        linearLayoutManager = new LinearLayoutManager(getHostContext(), LinearLayoutManager.VERTICAL, false);
        gridLayoutManager = new GridLayoutManager(getHostContext(), 2);
        itemDecoration = new ItemDecorations.DividerBuilder(getHostContext())
                .color(Color.TRANSPARENT)
                .size(DensityUtil.dp2px(getHostContext(), 8))
                .build();

        currentLayoutManager = gridLayoutManager;
    }

    /**
     * With refresh true (the sort button), the adapter's reordered list goes to the presenter.
     * With false (back press), the snapshot from enterSortMode replaces circleList and is shown
     * unfiltered, discarding the dragged order.
     */
    private void exitSortMode(boolean refresh) {
        listIcon.setVisibility(View.VISIBLE);
        gridIcon.setVisibility(View.VISIBLE);
        toolBar.getActionItem(0).setVisibility(View.VISIBLE);


        sortMode = false;
        adapter.setSortMode(sortMode);
        adapter.setLayoutMode(layoutMode);
        recyclerView.setLayoutManager(currentLayoutManager);
        if (layoutMode == 0) {
            // Removes the divider only if enterSortMode added it, that is, when returning to the
            // grid.
            recyclerView.removeItemDecoration(itemDecoration);
        }

        sortButton.setText("排序");

        sortButton.setTextUnPressColor(R.color.color_greyish);
        sortButton.setUnPressColor(android.R.color.transparent);

        sortButton.setStrokeColorInt(ContextCompat.getColor(getContext(), R.color.color_greyish));

        if (refresh) {
            circlePresenter.sortCircles(adapter.getCircles());
        } else {
            // Copies the snapshot into a new list, so clearing sortedCircles two lines later does
            // not empty circleList.
            circleList = new ArrayList<>(sortedCircles);
            filterCircles(MyCircleListFragment.FILTER_ALL);
            sortedCircles.clear();
        }
        categoryPopup.setEnabledState(true);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the mobile-binding screen started from onItemClick. A successful bind
        // goes straight on to circle creation, while any other result does nothing.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                startActivity(new Intent(getHostContext(), CreateNewCircleActivity.class));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (circlePresenter != null) {
            circlePresenter.detach();
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_circle_list, container, false);
    }

    /**
     * 展现首次进入蒙版欢迎
     */
    private void showWelcomeCard(View rootView) {
        String userId = AccountHelper.getUserId();
        // The preference holds the id of the last user the card was shown to, so the card appears
        // once per account.
        String hasClickedUserId = PreferenceStore.getString("WELCOME_CONFIG");

        // The id is written straight away, below, so the card counts as seen even if the user
        // leaves before it hides.
        if (!TextUtils.equals(userId, hasClickedUserId)) {
            // After 3000 ms the card slides up by its height minus the toolbar's height and fades
            // out over 250 ms. For example, a 600px card with an 80px toolbar moves up 520px.
            new Handler().postDelayed(() -> {
                welcomeCard.animate()
                        .translationY(-(welcomeCard.getHeight() - toolBar.getHeight()))
                        .alpha(0)
                        .setDuration(250)
                        .setInterpolator(new AccelerateDecelerateInterpolator())
                        .setListener(new WelcomeCardHideListener(this))
                        .start();
            }, 3000);

            // The close button hides the card at once and shows the toolbar instead.
            rootView.findViewById(R.id.btn_close).setOnClickListener(view -> {
                welcomeCard.setVisibility(View.GONE);
                toolBar.setVisibility(View.VISIBLE);
            });

            PreferenceStore.putString("WELCOME_CONFIG", userId);
        } else {
            // Users who have already seen the card get the toolbar at once.
            welcomeCard.setVisibility(View.GONE);
            toolBar.setVisibility(View.VISIBLE);
        }
    }

    //过滤圈子
    public void filterCircles(int filter) {
        // There is nothing to show before the first load has stored circleList.
        if (circleList == null) {
            return;
        }
        // Values other than the three filter constants match no case and leave the adapter
        // unchanged.
        switch (filter) {
            case FILTER_ALL:
                adapter.setCircles(circleList);
                setCircleCount(circleList.size());
                break;
            case FILTER_CREATED:
                // The Predicate passes circles whose owner id equals the signed-in user id, and
                // the Consumer shows the list it receives along with its size.
                Prn.f(circleList).a(new ImageCompressor())
                        .c(new Predicate<CircleDetail>() {
                            @Override public boolean test(CircleDetail circleDetail) throws Exception {
                                // Requires owner and its user id to be non-null for every circle.
                                // The comparison uses AccountHelper.getUserId() at the time of
                                // filtering.
                                if (circleDetail.owner.getUser_id().equals(AccountHelper.getUserId())) {
                                    return true;
                                }
                                return false;
                            }

                        })
                        .J()
                        .e(new Consumer<List<CircleDetail>>() {
                            @Override public void accept(List<CircleDetail> circleDetails) throws Exception {
                                adapter.setCircles(circleDetails);
                                setCircleCount(circleDetails.size());
                            }
                        });
                break;
            case FILTER_JOINED:
                // Mirrors the created case: the Predicate passes circles owned by anyone other
                // than the signed-in user.
                Prn.f(circleList).a(new ImageCompressor())
                        .c(new Predicate<CircleDetail>() {
                            @Override public boolean test(CircleDetail circleDetail) throws Exception {
                                if (circleDetail.owner.getUser_id().equals(AccountHelper.getUserId())) {
                                    return false;
                                }
                                return true;
                            }

                        })
                        .J()
                        .e(new Consumer<List<CircleDetail>>() {
                            @Override public void accept(List<CircleDetail> circleDetails) throws Exception {
                                adapter.setCircles(circleDetails);
                                setCircleCount(circleDetails.size());
                            }
                        });
                break;
        }
    }

    /**
     * Handles the more-dialog entries for selectedCircle; each branch ends with the dialog
     * dismissed.
     */
    private BottomDialog.OnItemClickListener moreActionListener = new BottomDialog.OnItemClickListener() {
        @Override public void onItemClick(BottomDialog dialog, View view) {
            switch (view.getId()) {
                case R.id.action_top: {
                    // Pinning moves the circle in the adapter and scrolls to the top, then
                    // rebuilds circleList with the circle at index 0 and sends that order to the
                    // presenter. For example, [A, B, C] with C pinned becomes [C, A, B].
                    adapter.moveToTop(selectedCircle);
                    recyclerView.smoothScrollToPosition(0);
                    // Works on a copy, so the list object received in onCirclesLoaded is not
                    // modified.
                    circleList = new ArrayList<>(circleList);
                    circleList.remove(selectedCircle);
                    circleList.add(0, selectedCircle);
                    circlePresenter.sortCircles(circleList);
                    break;
                }
                case R.id.action_quit: {
                    // Only requests the quit; the adapter row is removed later in
                    // onQuitCircleSuccess.
                    circlePresenter.deleteCircle(selectedCircle.id);
                    break;
                }
                case R.id.action_share: {
                    CircleShareActivity.start(getHostContext(), selectedCircle);
                    break;
                }
            }
            dialog.dismiss();
        }
    };

    /**
     * Equal to FILTER_ALL, so every load in onCirclesLoaded shows the full list, whichever
     * category title is showing.
     */
    private static final int FILTER_DEFAULT = 1;

    /**
     * Used only as switch cases in filterCircles, both from the popup listener and from sort and
     * load handling.
     */
    public static final int FILTER_ALL = 1;
    public static final int FILTER_CREATED = 2;
    public static final int FILTER_JOINED = 4;

    @Override
    public void initView(View rootView) {
        greyCover = (LinearLayout) rootView.findViewById(R.id.grey_cover);
        titleIcon = (IconView) rootView.findViewById(R.id.txt_my_circle);

        circleCountView = (TextView) rootView.findViewById(R.id.txt_my_circle_num);
        refreshLayout = (WitsRefreshLayout) rootView.findViewById(R.id.srl_refresh);


        welcomeCard = rootView.findViewById(R.id.welcome_card);

        // Pull-to-refresh holds load-more until the reloaded list arrives.
        refreshLayout.setOnRefreshListener(() -> {
            refreshHelper.setAllLoaded(true);
            circlePresenter.refresh(true);
        });

        // Every presenter call in this class, including the refresh listener above when it fires,
        // depends on this assignment.
        circlePresenter = new CircleListPresenter2(this);
        toolBar = (WitsToolBar) rootView.findViewById(com.zalnera.android.push.R.id.toolbar);
        toolBar.setToolbarTitle((AppCompatActivity) getActivity(), "");
        // The search glyph becomes action item 0, the item that sort mode hides; any option click
        // opens the search route.
        toolBar.addActions(new String[]{getString(R.string.icon_search)});
        ((TextView) toolBar.getActionItem(0)).setTextSize(20);
        toolBar.setOptionItemClickListener((v, id) -> {
            Router.open(getActivity(), "wits://localhost/search/index");
                });
        listIcon = (IconView) rootView.findViewById(R.id.home_list);
        gridIcon = (IconView) rootView.findViewById(R.id.home_grid);
        sortButton = (WitsIOSButton) rootView.findViewById(R.id.btn_circle_sort);
        // One button toggles sort mode. Leaving through this button saves the new order via
        // exitSortMode(true).
        sortButton.setOnClickListener(v -> {
            if (sortMode) {
                exitSortMode(true);
            } else {
                enterSortMode();
            }
        });
        recyclerView = (RecyclerView) rootView.findViewById(com.zalnera.android.push.R.id.recyclerview);
        // The layout managers must exist before the adapter is attached. The grid matches the
        // default layoutMode 0 and gridIcon's selected state.
        initLayoutManagers();
        adapter = new MyCircleAdapter(getHostContext());
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);

        // Registers this fragment as the LoadMoreListener, so refreshHelper calls its onLoadMore.
        refreshHelper.start(recyclerView, LoadMoreFooter.DEFAULT_STYLE, this);

        gridIcon.setSelected(true);
        listIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackManager.trackEvent("home_listview");
                // Each icon disables its own clicks once chosen, so a repeated tap cannot add the
                // divider twice.
                gridIcon.setClickable(true);
                listIcon.setClickable(false);
                listIcon.setSelected(true);
                gridIcon.setSelected(false);
                adapter.setLayoutMode(1);
                recyclerView.setLayoutManager(linearLayoutManager);
                layoutMode = 1;
                currentLayoutManager = linearLayoutManager;
                recyclerView.addItemDecoration(itemDecoration);
            }
        });



        gridIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackManager.trackEvent("home_cardview");
                listIcon.setClickable(true);
                gridIcon.setClickable(false);
                gridIcon.setSelected(true);
                listIcon.setSelected(false);
                adapter.setLayoutMode(0);
                recyclerView.setLayoutManager(gridLayoutManager);
                layoutMode = 0;
                currentLayoutManager = gridLayoutManager;
                recyclerView.removeItemDecoration(itemDecoration);
            }
        });

        // Runs after toolBar and welcomeCard are found, because the delayed animation and the
        // close handler both use them.
        showWelcomeCard(rootView);

        // Each event delivered for code 16388 triggers refresh(true), the same call that
        // pull-to-refresh makes.
        MessageCenter.getInstance().register(new SimpleObserver<MessageEvent>() {
            @Override public void onNext(MessageEvent messageEvent) {
                if (circlePresenter != null) {
                    circlePresenter.refresh(true);
                }
            }
        }, 16388, getHostContext());

        // Long-press drag is turned off, and the adapter is handed the helper's ItemTouchHelper
        // instead.
        scrollHelper = new DragTouchHelper(adapter, recyclerView);
        scrollHelper.setLongPressDragEnabled(false);

        adapter.setItemTouchHelper(scrollHelper.getTouchHelper());

        categoryPopup = new CategoryPopup();
        categoryPopup.setContainer(greyCover);
        // The separate title icon view forwards its click to the title, so tapping either one
        // toggles the popup.
        rootView.findViewById(R.id.txt_my_circle_icon).setOnClickListener(iconview -> {
            titleIcon.callOnClick();
        });
        titleIcon.setOnClickListener(view -> {
            categoryPopup.toggle();
        });

        // These titles are both the popup entries and the switch cases below, so a change must be
        // made in both places. The first title starts checked.
        List<String> catogaryList = new ArrayList<>();
        catogaryList.add("我的圈子");
        catogaryList.add("我创建的");
        catogaryList.add("我加入的");

        categoryPopup.setItems(catogaryList);

        categoryPopup.setListener2(new CategoryPopupListener() {
            @Override public void onItemSelected(String title) {
                titleIcon.setText(title);
                switch (title) {
                    case "我的圈子": {
                        // Sorting is offered only for the full list; the created and joined
                        // filters hide the sort button.
                        sortButton.setVisibility(View.VISIBLE);
                        filterCircles(MyCircleListFragment.FILTER_ALL);
                        break;
                    }
                    case "我创建的": {
                        sortButton.setVisibility(View.GONE);
                        filterCircles(MyCircleListFragment.FILTER_CREATED);
                        break;
                    }
                    case "我加入的": {
                        sortButton.setVisibility(View.GONE);
                        filterCircles(MyCircleListFragment.FILTER_JOINED);
                        break;
                    }
                }
            }

            @Override public void onShow() {

            }

            @Override public void onClickableChanged(boolean clickable) {

            }

            @Override public void onDismiss() {

            }
        });
    }

    /**
     * The parameter is the selected circle, and the item ids are the ones moreActionListener
     * switches on.
     */
    private void showMoreDialog(CircleDetail course) {

        BottomDialog.Builder b = new BottomDialog.Builder(getHostContext());

        b.addItem(R.id.action_top, getContext().getString(R.string.icon_topic_top), "置顶",
                ContextCompat.getColor(getHostContext(), R.color.color_greyishbrown));
        // Circles whose role_id is 1 get no quit entry, leaving only pin and share.
        if (course.role_id != 1) {
            b.addItem(R.id.action_quit, getContext().getString(R.string.icon_circle_quit), "退圈",
                    ContextCompat.getColor(getHostContext(), R.color.color_greyishbrown));
        }
        b.addItem(R.id.action_share, getContext().getString(R.string.icon_topic_share), "分享",
                ContextCompat.getColor(getHostContext(), R.color.color_greyishbrown));
        b.setOnItemClickListener(moreActionListener);
        b.build().show();
    }

    /**
     * Removes from the adapter the circle held in selectedCircle at callback time; circleList
     * itself is not changed here.
     */
    @Override public void onQuitCircleSuccess() {
        ToastUtil.show("退出圈子成功");
        adapter.removeCircle(selectedCircle);
    }

    public void setCircleCount(int count) {
        circleCountView.setText(Integer.toString(count));
    }

    /**
     * Both failure callbacks call resetExhausted on the load-more controller and stop the refresh
     * spinner, then return false.
     */
    @Override public boolean onError(int code, String message) {
        refreshHelper.resetExhausted();
        refreshLayout.setRefreshing(false);
        return false;
    }

    /**
     * nextCursor is not used, and each load replaces circleList whole. The count is set by
     * filterCircles and again here from the full list.
     */
    @Override public void onCirclesLoaded(int nextCursor, List<CircleDetail> circles) {
        circleList = circles;
        filterCircles(FILTER_DEFAULT);
        refreshLayout.setRefreshing(false);

        circleCountView.setText(String.valueOf(circles.size()));
    }

    @Override public boolean onFailure(Throwable error) {
        refreshHelper.resetExhausted();
        refreshLayout.setRefreshing(false);
        return false;
    }

    /**
     * Forwards isFirstTime unchanged to setAllLoaded.
     */
    @Override public void onLoadMoreEnabled(boolean isFirstTime) {
        refreshHelper.setAllLoaded(isFirstTime);
    }

    @Override public void onItemClick(View itemView, int position) {
        // The last adapter position is the "create circle" entry, not a circle. Users without a
        // bound mobile are sent to phone binding first.
        if (position == adapter.getItemCount() - 1) {
            if (!AccountHelper.hasBoundMobile()) {
                startActivityForResult(new Intent(getHostContext(), ProfileMobileBindActivity.class), 1);
            } else {
                startActivity(new Intent(getHostContext(), CreateNewCircleActivity.class));
            }

        } else {
            // 跳到圈子话题页
            Intent intent = new Intent(getHostContext(), CircleTopicListActivity.class);
            intent.putExtra("extra_circle_id", adapter.getItem(position).id);
            startActivity(intent);
        }

    }

    @Override public void onItemChildClick(View itemView, int position) {
        // selectedCircle is set on any child click, not only the operate button, and before the
        // dialog is shown.
        selectedCircle = adapter.getItem(position);
        switch (itemView.getId()) {
            case R.id.circle_item_operate:
                showMoreDialog(selectedCircle);
                break;
        }
    }


    @Override public void onLoadMore() {
        circlePresenter.refresh(false);
    }

    /**
     * Snapshot of the adapter order taken by enterSortMode. exitSortMode(false) restores and then
     * clears it, and enterSortMode clears it before taking each new snapshot.
     */
    private List<CircleDetail> sortedCircles = new ArrayList<>();


    //定义分类选择的方法
    public static class CategoryPopup {
        /**
         * Built once by buildItems and reused; every later show and hide call animates this same
         * view.
         */
        private LinearLayout popupView;
        /**
         * Kept so that a tap can check one row and uncheck the others.
         */
        private ArrayList<MyCirclePopupItem> itemViews = new ArrayList<>();
        private CategoryPopupListener listener;
        /**
         * Set in the animators' start callbacks and cleared at their end; while it is true, show2
         * and hide return without doing anything.
         */
        boolean animating = false;
        /**
         * Becomes true only after a show animation ends and false after a hide ends; toggle uses
         * it to pick the direction.
         */
        boolean expanded = false;
        /**
         * Stored by setEnabledState; in this class only the container's clickability follows it.
         */
        boolean enabled = true;
        List<String> items;
        LinearLayout container;
        Context context;

        /**
         * Builds the rows on the first call and returns the cached view afterwards. setItems must
         * therefore come after setContainer, and item lists passed after the first build are
         * ignored.
         */
        private LinearLayout buildItems() {
            if (popupView != null) {
                return popupView;
            }

            popupView = new LinearLayout(context);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
            popupView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            popupView.setOrientation(LinearLayout.VERTICAL);

            // Every row gets a fixed 45 dp height through this shared params object.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(-1, DensityUtil.dp2px(context, 45));
            // 默认选中第一项
            for (String title : items) {
                MyCirclePopupItem item = new MyCirclePopupItem(context);
                item.setLayoutParams(param);
                item.setLeftText(title);
                // Compares text, so any title equal to the first one is checked too.
                if (title.equals(items.get(0))) {
                    item.setChecked(true);
                }

                // A tap notifies the listener first, then checks only this row and unchecks the
                // rest, then hides the popup.
                item.setOnClickListener(view -> {
                    if (listener != null) {
                        listener.onItemSelected(title);
                    }
                    for (MyCirclePopupItem item2 : itemViews) {
                        if (item2 == item) {
                            item2.setChecked(true);
                        } else {
                            item2.setChecked(false);
                        }
                    }
                    hide();
                });
                itemViews.add(item);
                popupView.addView(item);
            }

            // add to grey container
            container.addView(popupView);

            // container as dismiss area
            container.setOnClickListener(view -> {
                // This replaces the show2 listener set in setContainer. From now on, tapping the
                // grey area outside the rows hides the popup.
                hide();
            });

            return popupView;
        }

        public CategoryPopupListener getListener() {
            return listener;
        }

        /**
         * Skips while an animation runs. Otherwise it makes the container visible and slides the
         * rows down from above into place over 300 ms.
         */
        public void show2() {
            if (animating) {
                return;
            }
            if (listener != null) {
                listener.onShow();
            }
            container.setVisibility(View.VISIBLE);

            // anim translate
            int height = buildItems().getHeight();
            // Before the first layout getHeight is 0, so the rows are measured with unspecified
            // specs to get their natural height; three 45 dp rows give 135 dp in pixels.
            if (height == 0) {
                buildItems().measure(0, 0);
                height = buildItems().getMeasuredHeight();
            }

            ObjectAnimator animator = ObjectAnimator.ofFloat(buildItems(), "translationY", -height, 0).setDuration(300);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    animating = false;
                    // expanded turns true only when the slide finishes, so a toggle during the
                    // show animation calls show2, which returns at once.
                    expanded = true;
                }

                @Override public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    animating = true;
                }
            });
            animator.start();
        }

        public void toggle() {
            if (expanded) {
                hide();
            } else {
                show2();
            }
        }

        /**
         * Also takes the context for building rows from the container. Its first click listener
         * opens the popup until buildItems replaces it with the hide listener.
         */
        public CategoryPopup setContainer(LinearLayout container) {
            this.container = container;
            this.context = container.getContext();

            container.setOnClickListener(iconview -> {
                show2();
            });
            return this;
        }

        /**
         * Slides the rows up by their current laid-out height over 300 ms, then reports onDismiss,
         * clears expanded and hides the container. Calls made during a running animation are
         * ignored.
         */
        public void hide() {
            if (animating) {
                return;
            }
            ObjectAnimator animator = ObjectAnimator.ofFloat(buildItems(), "translationY", 0, -buildItems().getHeight()).setDuration(300);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    animating = true;
                }

                @Override public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    animating = false;
                    if (listener != null) {
                        listener.onDismiss();
                    }
                    expanded = false;
                    container.setVisibility(View.GONE);
                }
            });
            animator.start();
        }

        /**
         * Only the container's clickability and the listener follow this flag; toggle() itself
         * does not check it.
         */
        public void setEnabledState(boolean enabled) {
            this.enabled = enabled;
            container.setClickable(enabled);
            if (listener != null) {
                listener.onClickableChanged(enabled);
            }
        }

        public void setListener2(CategoryPopupListener listener) {
            this.listener = listener;
        }

        /**
         * Builds the rows immediately; see buildItems for why only the first call takes effect.
         */
        public void setItems(List<String> items) {
            this.items = items;
            buildItems();
        }
    }

    /**
     * CategoryPopup calls onShow before the show animation and onItemSelected on a row tap before
     * hiding. It calls onClickableChanged from setEnabledState and onDismiss after the hide
     * animation ends.
     */
    public interface CategoryPopupListener {
        void onShow();

        void onItemSelected(String title);

        void onClickableChanged(boolean enabled);

        void onDismiss();
    }
}
