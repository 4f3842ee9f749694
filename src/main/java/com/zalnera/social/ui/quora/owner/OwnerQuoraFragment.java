/*
 * Shows a circle's questions to the owner, fetched with the two-argument loadQuestions and
 * displayed through UnAnswerAdapter. Cursor handling, refresh and failure recovery follow the same
 * rules as MyQuoraFragment. Tapping a row opens the question's detail screen with its position,
 * and child clicks edit, recommend, open the creator's profile or delete immediately. A
 * subscription with the same tag as UnAnswerFragment's removes the row whose index arrives in a
 * delete event and reloads on a refresh event.
 */
package com.zalnera.social.ui.quora.owner;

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
import com.zalnera.social.ui.post.PostNavigator;
import com.qualeno.robin.Router;

import java.util.List;

import unnamed.BaseRefreshFragment;
import unnamed.DensityUtil;
import unnamed.ItemClickListener;
import unnamed.LoadMoreController;
import unnamed.LoadMoreFooter;
import unnamed.QuestionPresenter;
import unnamed.SimpleObserver;

public class OwnerQuoraFragment extends BaseRefreshFragment<QuestionPresenter> implements QuestionPresenter.QuestionListView, LoadMoreController.LoadMoreListener {

    private LoadMoreController pageLoader = new LoadMoreController();
    private RecyclerView recyclerView;
    private UnAnswerAdapter adapter;
    private int circleId;
    private String cursor;

    public static OwnerQuoraFragment newInstance(int circleId) {
        OwnerQuoraFragment fragment = new OwnerQuoraFragment();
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
        adapter = new UnAnswerAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                int topPadding = DensityUtil.dp2px(OwnerQuoraFragment.this.getContext(), 12);
                // The spacing is 12dp above the first row, and half that above every other row and
                // below each row.
                outRect.top = position == 0 ? topPadding : topPadding / 2;
                outRect.bottom = topPadding / 2;
            }
        });
        pageLoader.start(recyclerView, LoadMoreFooter.DEFAULT, this);

        adapter.setBindConfigWithFlag(new ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Question question = adapter.getItem(position);
                if (question == null) {
                    return;
                }
                // The row position is passed along so that a later delete event can name this row.
                PostNavigator.openUnAnswerDetail(getActivity(), circleId, question, position);
            }

            @Override
            public void onItemChildClick(View v, int position) {
                Question question = adapter.getItem(position);
                if (question == null) {
                    return;
                }
                switch (v.getId()) {
                    case R.id.btn_edit:
                        PostNavigator.openPostTopic(getActivity(), circleId, question);
                        break;
                    case R.id.btn_recommend:
                        PostNavigator.recommendQuestion(getActivity(), circleId, question);
                        break;
                    case R.id.card_circle_icon:
                        Router.navigate(getActivity(), "/users/" + question.creator.getUser_id());
                        break;
                    case R.id.btn_delete:
                        // Unlike UnAnswerFragment, this deletes without a confirmation. The row is
                        // removed locally right away, whatever the server replies.
                        presenter.deleteQuestion(question.id);
                        adapter.removeItemAt(position);
                        break;
                    default:
                        break;
                }
            }
        }, true);

        circleId = getArguments().getInt("extra_circle_id");
        // 1572864 listens for both the delete (524288) and the refresh (1048576) events
        presenter.addSubscription(MessageCenter.getInstance().subscribeWithTag(new SimpleObserver<MessageEvent>() {
            @Override
            public void onNext(MessageEvent value) {
                switch (value.type) {
                    case 524288:
                        // Worked case: a detail screen opened from row 3 posts 3, and
                        // removeItemAt(3) drops that row. This holds only while the list still has
                        // the same order as when the detail screen opened.
                        adapter.removeItemAt((int) value.data);
                        break;
                    case 1048576:
                        onRefresh();
                        break;
                    default:
                        break;
                }
            }
        }, 1572864, "UnAnsersFragment"));

        new RecyclerStateManager().bind(recyclerView).setEmptyText("暂无问答");
    }

    @Override
    public void getData() {
        // This uses the two-argument overload, unlike the other two question fragments.
        presenter.loadQuestions(circleId, cursor);
    }

    @Override
    public boolean apiError(int errorCode, String errorMessage) {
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
        // Worked trace: after a refresh, a reply with "p2" sets the first-page flag to true with
        // more pages to come. Load-more then sends "p2". A reply with an empty cursor ends paging,
        // and the flag is false because this.cursor is "p2".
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
        cursor = null;
        getData();
    }

    @Override
    public QuestionPresenter createPresenter() {
        return new QuestionPresenter(this);
    }


}
