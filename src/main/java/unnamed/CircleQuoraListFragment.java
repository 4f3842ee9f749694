/*
 * Shows a circle's question-and-answer topics with cursor paging, pull-to-refresh and a header
 * that depends on the member list. newInstance copies ids and flags from a Bundle into fields.
 * initView then builds the adapter, the empty view, item spacing and the load-more footer, and
 * subscribes to refresh events. getData sends the question request, plus the member request when
 * loadCircleInfo is set, to QuoraListPresenter. Its callbacks onTopicListLoaded, onMembersLoaded,
 * apiError and error update the list, the header and the paging state. nextCursor is the shared
 * paging state: onRefresh clears it and each page result advances it.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnera.android.basic.bean.IRefreshable;
import com.zalnera.android.basic.messagecenter.MessageCenter;
import com.zalnera.android.basic.messagecenter.MessageEvent;
import com.zalnera.android.basic.widget.EmptyViewHelper;
import com.zalnera.android.basic.widget.RecyclerStateManager;
import com.zalnera.android.basic.widget.SimpleEmptyView;
import com.zalnera.social.R;
import com.zalnera.social.bean.circle.CircleDetail;
import com.zalnera.social.bean.circle.MemberList;
import com.zalnera.social.bean.topic.TopicList;
import com.zalnera.social.ui.quora.ask.AskQuestActivity;
import com.zalnera.social.ui.topic.view.AbsTopicListCard;

public class CircleQuoraListFragment extends BaseRefreshFragment<QuoraListPresenter> implements QuoraListPresenter.QuoraListView, LoadMoreController.LoadMoreListener, IRefreshable {
    RecyclerView recyclerView;
    private RecyclerStateManager emptyViewHelper;

    /**
     * Kept so that a listener set before the view exists can be attached in initView;
     * setScrollListener attaches it at once if the RecyclerView already exists.
     */
    RecyclerView.OnScrollListener scrollListener;

    private boolean showHeader = false;
    private boolean loadCircleInfo = true;

    /**
     * 圈子id
     */
    private int circleId;

    /**
     * 是否被禁言
     */
    private boolean isBanned;

    /**
     * Both flags are passed into every question request as filters; newInstance reads them from
     * the arguments Bundle.
     */
    boolean filterAnswersByMe;
    boolean filterAnswersToMe;

    public static final String CIRCLE_DETAIL_KEY = "CIRCLEDETAIL_DETAIL";

    /**
     * Cursor of the next page to fetch; null means the next load fetches the first page.
     */
    private String nextCursor;
    private LoadMoreController refreshHelper = new LoadMoreController();

    private TopicDetailAdapter adapter;

    @Nullable
    private AdapterBinder presenter2 = null;

    private TextView emptyHintView;

    private boolean pullToRefresh = true;

    private CircleDetail circleDetail = null;

    /**
     * args must be non-null. Missing keys give circleId -1, not banned, no answer filters and
     * pull-to-refresh on. A missing circle detail leaves circleDetail null, which makes initView
     * show the message that invites asking the circle owner.
     */
    public static CircleQuoraListFragment newInstance(boolean showHeader, boolean isCircle, Bundle args) {
        CircleQuoraListFragment fragment = new CircleQuoraListFragment();
        fragment.showHeader = showHeader;
        fragment.loadCircleInfo = isCircle;
        fragment.circleId = args.getInt("circleId", -1);
        fragment.isBanned = args.getBoolean("is_baned", false);
        fragment.filterAnswersByMe = args.getBoolean("filter_answers_by_me", false);
        fragment.filterAnswersToMe = args.getBoolean("filter_answers_to_me", false);
        fragment.pullToRefresh = args.getBoolean("pull_to_refresh", true);
        fragment.circleDetail = args.getParcelable(CIRCLE_DETAIL_KEY);
        return fragment;
    }

    /**
     * A banned user gets a toast and the ask screen is not opened; otherwise the circle id is
     * passed to AskQuestActivity.
     */
    private void startAskQuestion(int requestCode) {
        if (isBanned) {
            ToastUtil.show("您已被禁言");
            return;
        }
        Intent intent = new Intent(getContext(), AskQuestActivity.class);
        intent.putExtra("circleId", circleId);
        startActivity(intent);
    }

    /**
     * Requests the page at nextCursor. When loadCircleInfo is set, the member list is reloaded on
     * every call, including load-more pages.
     */
    @Override
    public void getData() {
        presenter.loadQuestions(circleId, nextCursor, filterAnswersByMe, filterAnswersToMe);
        if (loadCircleInfo) {
            presenter.loadMembers(circleId);
        }
    }

    @Override
    public void initView(View rootview) {
        emptyHintView = rootview.findViewById(R.id.ask_question_quanzhu_tv);
        // The adapter field outlives the view, so a recreated view reuses the adapter and its
        // items; this flag lets the empty view be rechecked against data that is already there.
        boolean adapterReused = false;
        if (adapter == null) {
            adapter = new TopicDetailAdapter(getHostActivity());
        } else {
            adapterReused = true;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_quora_list_fragment", true);
        adapter.extras = bundle;

        recyclerView = rootview.findViewById(com.zalnera.android.push.R.id.recyclerview);
        recyclerView.setAdapter(adapter);
        refreshLayout.setEnabled(pullToRefresh);

        SimpleEmptyView simpleEmptyView = new SimpleEmptyView(getActivity());
        simpleEmptyView.setIconResource(R.drawable.empty_view_you_have_no_quoras);
        // A role_id of 1 on the circle detail selects the plain empty message without the
        // ask-the-owner prompt.
        if (circleDetail != null && circleDetail.role_id == 1) {
            simpleEmptyView.setMessage("没有任何问答");
        } else {
            simpleEmptyView.setMessage("该圈子没有任何问答 -向圈主提问");
        }
        emptyViewHelper = new EmptyViewHelper().bind(recyclerView)
                .setEmptyView(simpleEmptyView);
        // A new adapter has no items yet, so only a reused one needs the empty state recomputed
        // when it is bound.
        if (adapterReused) {
            emptyViewHelper.onDataChanged();
        }
        // Uses a 12dp spacing: the first item gets the full amount on top, every other item gets
        // half, and every item gets half below, so neighbouring cards sit a full spacing apart. At
        // density 2 the spacing is 24px: the first item has top 24, the others top 12, and every
        // bottom is 12, giving a 24px gap.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int pos = parent.getChildAdapterPosition(view);
                int topOffset;
                int bottomOffset;
                int cellSpacing = DensityUtil.dp2px(getContext(), 12f);
                if (pos == 0) {
                    topOffset = cellSpacing;
                } else {
                    topOffset = cellSpacing / 2;
                }
                bottomOffset = cellSpacing / 2;
                outRect.top = topOffset;
                outRect.bottom = bottomOffset;
            }
        });
        // The footer calls back into onLoadMore, which fetches the page at nextCursor.
        refreshHelper.start(recyclerView, LoadMoreFooter.DEFAULT, this);

        //detail事件处理
        presenter2 = new AdapterBinder(getHostActivity(), adapter);

        //收到刷新消息时重新加载列表
        this.presenter.addSubscription(MessageCenter.getInstance()
                .subscribe(new SimpleObserver<MessageEvent>() {
                    @Override
                    public void onNext(MessageEvent communityEvent) {
                        // Only the event type this subscription was registered for triggers a
                        // reload, and onRefresh resets the cursor first.
                        switch (communityEvent.type) {
                            case 1048576:
                                onRefresh();
                                break;
                        }
                    }
                }, 1048576, this));
        // Attaches a scroll listener that was set before this view was created.
        if (scrollListener != null) {
            recyclerView.addOnScrollListener(scrollListener);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Unsubscribes the fragment, then every attached child that is an AbsTopicListCard. It
        // then destroys presenter2 and releases the empty-view helper before calling super.
        MessageCenter.getInstance().unsubscribe(this);
        if (recyclerView != null) {
            int childCount = recyclerView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = recyclerView.getChildAt(i);
                if (view instanceof AbsTopicListCard) {
                    MessageCenter.getInstance().unsubscribe(view);
                }
            }
        }
        if (presenter2 != null) {
            presenter2.onDestroy();
        }
        if (emptyViewHelper != null) {
            emptyViewHelper.release();
        }
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        // Clearing the cursor makes getData fetch the first page, and makes onTopicListLoaded pass
        // true to setItems for that result.
        nextCursor = null;
        getData();
    }

    @Override
    public void refresh() {
        onRefresh();
    }

    @Override
    public QuoraListPresenter createPresenter() {
        return new QuoraListPresenter(this);
    }

    @Override
    public void onLoadMore() {
        getData();
    }

    @Override
    public View getView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_quora_list, container, false);
    }

    @Override
    public boolean apiError(int code, String message) {
        // Both error callbacks mark paging as finished, so load-more stops firing, and end the
        // refresh indicator; both return false.
        refreshHelper.setAllLoaded(true);
        stopRefreshing();
        return false;
    }

    @Override
    public boolean error(Throwable error) {
        refreshHelper.setAllLoaded(true);
        stopRefreshing();
        return false;
    }

    @Override
    public void onTopicListLoaded(TopicList result) {
        stopRefreshing();
        // Paging ends when the server sends no next cursor or sends back the cursor that was just
        // used. For example, if the request used cursor c2 and the result's next_cursor is also
        // c2, allLoaded is set, which stops the same page from being requested again and again.
        refreshHelper.setAllLoaded(TextUtils.isEmpty(result.next_cursor) ||
                TextUtils.equals(nextCursor, result.next_cursor));
        // nextCursor must be read before it is overwritten: null here means this result is the
        // first page.
        adapter.setItems(result.items, nextCursor == null);
        nextCursor = result.next_cursor;
    }

    @Override
    public void onMembersLoaded(MemberList data) {
        // A null or empty member list leaves the header as it is.
        if (null != data.items && data.items.size() != 0) {
            // 只有一个角色为1的成员时，隐藏头部并显示提问入口
            if (data.items.size() == 1 && data.items.get(0).role_id == 1) {
                adapter.setHeaderEnabled(false);
                adapter.notifyDataSetChanged();
                emptyHintView.setVisibility(View.VISIBLE);
                // The hint's click handler repeats startAskQuestion's banned check and its launch
                // of the ask screen.
                emptyHintView.setOnClickListener(v -> {
                    if (isBanned) {
                        ToastUtil.show("您已被禁言");
                        return;
                    }
                    Intent intent = new Intent(getContext(), AskQuestActivity.class);
                    intent.putExtra("circleId", circleId);
                    startActivity(intent);
                });
            } else {
                // Otherwise the header is shown only when this fragment loads circle info.
                adapter.setHeaderEnabled(loadCircleInfo);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Stores the listener for views created later and attaches it now if the view already exists.
     */
    public void setScrollListener(RecyclerView.OnScrollListener listener) {
        this.scrollListener = listener;
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(listener);
        }
    }
}
