/*
 * Shows one feed type, taken from the "type" argument, in a paged RecyclerView with
 * pull-to-refresh. initView wires the adapter, item clicks, an event subscription and the
 * load-more controller, then asks the presenter for the first page. The presenter answers through
 * onFeedsLoaded, apiError or error. The cursor field carries paging state between requests:
 * onFeedsLoaded stores the next cursor and onRefresh resets it to empty. Clicking a question link
 * fetches the question and opens either an unanswered-detail screen or the answer's topic.
 */
package com.zalnera.social.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalnera.android.basic.logger.Logger;
import com.zalnera.android.basic.messagecenter.MessageEvent;
import com.zalnera.android.basic.messagecenter.MessageCenter;
import com.zalnera.android.basic.network.entity.EntitySubscriber;
import com.zalnera.android.basic.widget.WitsToolBar;
import com.zalnera.android.basic.widget.RecyclerStateManager;
import com.zalnera.android.push.R;
import com.zalnera.social.bean.feed.FeedItem;
import com.zalnera.social.bean.quora.Question;
import com.zalnera.social.ui.quora.owner.UnAnswerDetailActivity;
import com.qualeno.robin.Router;

import java.util.List;

import unnamed.ApiClient;
import unnamed.FeedListAdapter;
import unnamed.ItemClickListener;
import unnamed.LoadMoreController;
import unnamed.LoadMoreFooter;
import unnamed.MessageListPresenter;
import unnamed.PresenterFragment;
import unnamed.QuestionApi;
import unnamed.RequestTransformer;
import unnamed.SimpleObserver;
import unnamed.WitsFragment;

public class MessageListFragment
        extends PresenterFragment<MessageListPresenter>
        implements MessageListPresenter.Callback,
        LoadMoreController.LoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener {

    private WitsToolBar toolbar;
    private RecyclerView recyclerView;
    private FeedListAdapter adapter;
    private LoadMoreController loader = new LoadMoreController();
    private SwipeRefreshLayout refreshLayout;
    private View emptyView;
    /**
     * Paging cursor for the next request. It is null before the first load and empty after a
     * refresh, and both count as a first page in onFeedsLoaded.
     */
    private String cursor;


    /**
     * Stores the feed type under "type", which createPresenter and initView read back.
     */
    public static WitsFragment newInstance(String feedType) {
        WitsFragment fragment = new MessageListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", feedType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Sets the empty-state image and text for the three known feed types. Any other type, a blank
     * type or a missing view keeps the layout's defaults.
     */
    private void updateEmptyView(String feedType) {
        if (TextUtils.isEmpty(feedType) || emptyView == null) {
            return;
        }

        ImageView imageView = (ImageView) emptyView.findViewById(R.id.img);
        TextView textView = (TextView) emptyView.findViewById(com.zalnera.social.R.id.tv);
        if (imageView == null || textView == null) {
            return;
        }

        switch (feedType) {
            case "feed_notify_type":
                imageView.setImageResource(com.zalnera.social.R.drawable.empty_view_no_any_notice);
                textView.setText("您还没有收到任何通知");
                break;
            case "feed_circle_type":
                imageView.setImageResource(com.zalnera.social.R.drawable.empty_view_no_message);
                textView.setText("您还没有收到任何信息");
                break;
            case "feed_interactive_type":
                imageView.setImageResource(com.zalnera.social.R.drawable.empty_view_no_favor_info);
                textView.setText("您还没有收到任何赞");
                break;
        }

    }

    @Override
    public MessageListPresenter createPresenter() {
        // Stays null when no arguments were set, and the presenter receives it as is.
        String feedType = null;
        if (getArguments() != null) {
            feedType = getArguments().getString("type");
        }
        return new MessageListPresenter(this, feedType);
    }

    @Override
    public View getView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(com.zalnera.social.R.layout.fragment_my_msg_list, container, false);
    }

    @Override
    public void initView(View in) {
        // Starts empty so updateEmptyView returns early without arguments; a null from getString
        // is also caught by its isEmpty check.
        String feedType = "";
        if (getArguments() != null) {
            feedType = getArguments().getString("type");
        }

        emptyView = in.findViewById(R.id.view_stub_no_message);
        refreshLayout = (SwipeRefreshLayout) in.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);

        toolbar = (WitsToolBar) in.findViewById(R.id.toolbar);
        toolbar.setToolbarTitle((AppCompatActivity) getActivity(), "动态");
        // The title is set but the toolbar is hidden, so the title is not shown from this
        // fragment.
        toolbar.setVisibility(View.GONE);

        recyclerView = (RecyclerView) in.findViewById(com.zalnera.social.R.id.recyclerView_my_msg);
        adapter = new FeedListAdapter(getHostContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getHostContext()));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                FeedItem feed = (FeedItem) adapter.getItem(position);
                if (feed == null) {
                    return;
                }

                // Items without a URL do nothing; others go to the router unless they point at a
                // question.
                if (TextUtils.isEmpty(feed.feed_url)) {
                    return;
                }

                String json = feed.feed_url;
                // For question URLs the text after "questions/" is parsed as an int; a
                // non-numeric tail or a trailing segment makes the click do nothing.
                if (json.contains("/questions/")) { // 问题
                    int id;
                    try {
                        // For example, a URL ending in "/questions/42" yields id 42 and loads that
                        // question.
                        id = Integer.valueOf(json.split("questions/")[1]);
                    } catch (NumberFormatException e) {
                        return;
                    }
                    loadQuestion(id);
                    return;
                }


                Router.open(getHostContext(), feed.feed_url);
            }

            @Override
            public void onItemChildClick(View view, int position) {
                FeedItem item = (FeedItem) adapter.getItem(position);
                // Opens the sender's user page by sender id for any child click in the row.
                Router.open(getHostContext(), "/users/" + item.sender_id);
            }
        });

        // Every event delivered to this observer calls onRefresh, which reloads from the first
        // page. The subscription is registered with the presenter through addSubscription.
        presenter.addSubscription(MessageCenter
                .getInstance()
                .subscribe(new SimpleObserver<MessageEvent>() {
                    @Override
                    public void onNext(MessageEvent messageEvent) {
                        onRefresh();
                    }
                }, 2048));

        // The loader is started before the first request; later pages come through onLoadMore
        // using the stored cursor.
        loader.start(recyclerView, LoadMoreFooter.DEFAULT, this);
        // The first request uses the cursor as it stands, which is null on a new fragment.
        presenter.loadFeeds(cursor);

        updateEmptyView(feedType);
        // Binds emptyView to the list after updateEmptyView has adjusted it for the feed type.
        new RecyclerStateManager()
                .bind(recyclerView)
                .setEmptyView(emptyView);
    }

    /**
     * Fetches a question by id. If it has no answer, UnAnswerDetailActivity is started with the
     * question as "extra_question"; otherwise the router opens "/topics/" plus the answer id.
     * Errors are logged after the base subscriber's handling.
     */
    void loadQuestion(int id) {

        presenter.addSubscription(ApiClient
                .create(QuestionApi.class)
                .getQuestion(id)
                .compose(new RequestTransformer<Question>())
                .subscribeWith(new EntitySubscriber<Question>() {
                    @Override
                    public void onNext(Question question) {
                        Logger.log(JSON.toJSONString(question));
                        if (question == null) {
                            return;
                        }
                        if (question.answer == null) {
                            Intent intent = new Intent(getActivity(), UnAnswerDetailActivity.class);
                            intent.putExtra("extra_question", question);
                            getActivity().startActivity(intent);
                        } else {
                            Router.open(getActivity(), "/topics/" + question.answer.id);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Logger.log(e.getMessage());
                    }
                }));
    }

    @Override
    public boolean apiError(int code, String message) {
        // Both failure callbacks stop the refresh spinner and return false.
        refreshLayout.setRefreshing(false);
        return false;
    }

    @Override
    public boolean error(Throwable e) {
        refreshLayout.setRefreshing(false);
        return false;
    }

    @Override
    public void onFeedsLoaded(List<FeedItem> message, String nextCursor, int count) {
        // Paging ends when there is no next cursor or it matches the current one.
        loader.setAllLoaded(TextUtils.isEmpty(nextCursor)
                || TextUtils.equals(nextCursor, cursor));
        // The flag given to setItems is true only when the old cursor is null or empty. For
        // example, after onRefresh sets cursor to "", the first page gets true and "c2" is stored.
        // The next onLoadMore sends "c2", and that response gets false.
        adapter.setItems(message, TextUtils.isEmpty(cursor));
        // Assigned only after the two checks above, so both compare against the previous cursor.
        cursor = nextCursor;
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onLoadMore() {
        presenter.loadFeeds(cursor);
    }

    @Override
    public void onRefresh() {
        // Scrolls to the top, clears the cursor and blocks load-more until onFeedsLoaded
        // recomputes the flag from the first page.
        recyclerView.smoothScrollToPosition(0);
        cursor = "";
        loader.setAllLoaded(true);
        presenter.loadFeeds(cursor);
    }

    /**
     * Left empty; loading starts in initView.
     */
    @Override
    public void getData() {

    }
}
