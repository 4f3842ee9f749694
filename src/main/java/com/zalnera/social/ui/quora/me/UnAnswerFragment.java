/*
 * Shows the same kind of paged question list as MyQuoraFragment, but passes a different third
 * argument to loadQuestions and adds click handling and removal driven by events. Tapping a row
 * only shows a toast. Child clicks open the creator's profile, edit or recommend the question, or
 * delete it after a confirmation dialog. A tagged subscription removes a row by index when a
 * delete event arrives and reloads from the first page on a refresh event.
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
import com.zalnera.social.ui.post.PostNavigator;
import com.zalnera.social.util.DialogUtil;
import com.qualeno.robin.Router;

import java.util.List;

import unnamed.BaseRefreshFragment;
import unnamed.DensityUtil;
import unnamed.ItemClickListener;
import unnamed.LoadMoreController;
import unnamed.LoadMoreFooter;
import unnamed.QuestionPresenter;
import unnamed.SimpleObserver;

public class UnAnswerFragment extends BaseRefreshFragment<QuestionPresenter> implements QuestionPresenter.QuestionListView, LoadMoreController.LoadMoreListener {

    private LoadMoreController pageLoader = new LoadMoreController();
    private RecyclerView recyclerView;
    private MyQuestionAdapter adapter;
    private int circleId;
    private String cursor;

    public static UnAnswerFragment newInstance(int circleId) {
        UnAnswerFragment fragment = new UnAnswerFragment();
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
                int topPadding = DensityUtil.dp2px(UnAnswerFragment.this.getContext(), 12);
                // This uses the same spacing as MyQuoraFragment: 12dp above the first row, half
                // that above every other row and half below each row.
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
                DensityUtil.showToast(getContext(), "答主未回答");
            }

            @Override
            public void onItemChildClick(View v, int position) {
                // The variable is final so the dialog listener below can still read it after this
                // method has returned.
                final Question question = adapter.getItem(position);
                if (question == null) {
                    return;
                }
                // Clicks are dispatched by the id of the tapped child view, and ids not listed
                // here are ignored.
                switch (v.getId()) {
                    case R.id.btn_edit:
                        PostNavigator.openPostTopic(getActivity(), circleId, question);
                        break;
                    case R.id.btn_recommend:
                        PostNavigator.recommendQuestion(getActivity(), circleId, question);
                        break;
                    case R.id.card_circle_icon:
                        // The profile route is built from the creator's user id, for example
                        // "/users/42".
                        Router.navigate(getActivity(), "/users/" + question.creator.getUser_id());
                        break;
                    case R.id.btn_delete:
                        // Nothing is deleted until the user confirms, and cancelling only closes
                        // the dialog.
                        DialogUtil.showTwoButtonDialog(getContext(), "确定删除您的问题吗", new DialogUtil.ConfirmDialogListener() {
                            @Override
                            public void onConfirm(View v) {
                                // The server delete is requested and the row removed at once,
                                // without waiting for the result. The position used is the one
                                // from when the dialog opened.
                                presenter.deleteQuestion(question.id);
                                adapter.removeItemAt(position);
                            }

                            @Override
                            public void onCancel(View v) {
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        }, true);

        // This is read after the click listener is installed, but the listener reads circleId only
        // when a click arrives, and by then the value is set.
        circleId = getArguments().getInt("extra_circle_id");
        // 1572864 listens for both the delete (524288) and the refresh (1048576) events
        presenter.addSubscription(MessageCenter.getInstance().subscribeWithTag(new SimpleObserver<MessageEvent>() {
            @Override
            public void onNext(MessageEvent value) {
                switch (value.type) {
                    case 524288:
                        // The event data is cast to int, so a delete event must carry an Integer
                        // row index. UnAnswerDetailActivity posts exactly that.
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
        // The third argument is 1 here, where MyQuoraFragment passes 0.
        presenter.loadQuestions(circleId, cursor, 1);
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
        // Worked trace: a refresh leaves this.cursor null. A reply with cursor "c1" is not the
        // last page, and the first-page flag is true. If the next reply repeats "c1" or is empty,
        // paging is marked as finished.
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
