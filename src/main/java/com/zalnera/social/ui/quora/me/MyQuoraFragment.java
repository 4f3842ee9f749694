/*
 * Shows a circle's questions in a paged RecyclerView with pull to refresh. The circle id goes
 * through the fragment arguments from newInstance to initView. getData asks the presenter for a
 * page starting at the stored cursor. showQuestions receives that page, decides whether paging is
 * finished and stores the next cursor. Refresh clears the cursor before loading, load-more reuses
 * it, and a message of the subscribed type also triggers a refresh.
 */
package com.zalnera.social.ui.quora.me;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnera.android.basic.messagecenter.MessageEvent;
import com.zalnera.android.basic.messagecenter.MessageCenter;
import com.zalnera.android.basic.widget.RecyclerStateManager;
import com.zalnera.social.R;
import com.zalnera.social.bean.quora.Question;

import java.util.List;

import unnamed.BaseRefreshFragment;
import unnamed.DensityUtil;
import unnamed.LoadMoreController;
import unnamed.LoadMoreFooter;
import unnamed.QuestionPresenter;
import unnamed.SimpleObserver;

public class MyQuoraFragment extends BaseRefreshFragment<QuestionPresenter> implements QuestionPresenter.QuestionListView, LoadMoreController.LoadMoreListener {

    private LoadMoreController pageLoader = new LoadMoreController();
    private RecyclerView recyclerView;
    private MyQuestionAdapter adapter;
    private int circleId;
    private String cursor;

    /**
     * The id is kept in the arguments bundle so it survives the fragment being recreated. initView
     * reads it back from there.
     */
    public static MyQuoraFragment newInstance(int circleId) {
        MyQuoraFragment fragment = new MyQuoraFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("extra_circle_id", circleId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View getView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(com.zalnera.social.R.layout.fragment_recycler, container, false);
    }

    @Override
    public void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(com.zalnera.android.push.R.id.recyclerview);
        adapter = new MyQuestionAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                int topPadding = DensityUtil.dp2px(MyQuoraFragment.this.getContext(), 12);
                // Take topPadding as 36 px as a worked case. The first row gets 36 px above it,
                // later rows get 18, and every row gets 18 below. Neighbouring rows therefore end
                // up 36 px apart, the same as the first row's distance from the top. A view with
                // no adapter position (NO_POSITION) is not 0, so it gets the half gap.
                outRect.top = position == 0 ? topPadding : topPadding / 2;
                outRect.bottom = topPadding / 2;
            }
        });
        // This fragment is registered as the load-more listener, so reaching the end of the list
        // calls onLoadMore.
        pageLoader.start(recyclerView, LoadMoreFooter.DEFAULT, this);
        circleId = getArguments().getInt("extra_circle_id");
        new RecyclerStateManager().bind(recyclerView).setEmptyText("暂无问答");

        // The subscription is added to the presenter's subscriptions. Events of other types reach
        // onNext but are ignored, and only the subscribed type causes a full refresh.
        presenter.addSubscription(MessageCenter.getInstance().subscribe(new SimpleObserver<MessageEvent>() {
            @Override
            public void onNext(MessageEvent value) {
                if (value.type == 2097152) {
                    onRefresh();
                }
            }
        }, 2097152));
    }

    @Override
    public void getData() {
        // The third argument is 0 here and 1 in UnAnswerFragment.
        presenter.loadQuestions(circleId, cursor, 0);
    }

    @Override
    public boolean apiError(int errorCode, String errorMessage) {
        // Both failure paths reset the loader's exhausted state and stop the refresh indicator, so
        // a failed page does not leave the list stuck in a loading state.
        pageLoader.resetExhausted();
        stopRefreshing();
        return false;
    }

    @Override
    public boolean error(Throwable e) {
        pageLoader.resetExhausted();
        stopRefreshing();
        return false;
    }

    @Override
    public void showQuestions(List<Question> data, String cursor, int total) {
        stopRefreshing();
        // Paging ends when the reply has no cursor or repeats the one just sent. The old cursor
        // decides the first-page flag: after a refresh it is null, so the flag is true, and for
        // later pages it is false. this.cursor is overwritten only after both checks because both
        // read the old value.
        pageLoader.setAllLoaded(TextUtils.isEmpty(cursor) || TextUtils.equals(cursor, this.cursor));
        adapter.updateItems(data, TextUtils.isEmpty(this.cursor));
        this.cursor = cursor;
    }

    @Override
    public void onLoadMore() {
        getData();
    }

    @Override
    public void onRefresh() {
        // Clearing the cursor first makes the request start from the first page and makes
        // showQuestions treat the reply as a first page.
        cursor = null;
        getData();
    }

    @Override
    public QuestionPresenter createPresenter() {
        return new QuestionPresenter(this);
    }

}
