/*
 * Shows a horizontal list of a circle's answerers. initView finds the RecyclerView and gives it a
 * horizontal layout manager. getData then reads the circle id from the bundle the attached
 * activity supplies, installs a new adapter and requests the answerers. When the response arrives
 * it appends them to that adapter. getData needs initView to have run and onAttach to have stored
 * the listener, since it dereferences both.
 */
package com.zalnera.social.ui.circle.askquestion;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnera.android.basic.network.entity.EntitySubscriber;
import com.zalnera.social.R;
import com.zalnera.social.bean.circle.MemberList;

import unnamed.ApiClient;
import unnamed.AskQuestionAdapter;
import unnamed.QuestionApi;
import unnamed.RequestTransformer;
import unnamed.WitsFragment;

public class AskQuestionFragment extends WitsFragment {

    private AskQuestionListener listener;
    RecyclerView recyclerView;

    AskQuestionAdapter adapter;

    int circleId;

    /**
     * The arguments bundle is left empty; the circle id comes from the host activity's bundle
     * instead.
     */
    public static AskQuestionFragment newInstance() {
        AskQuestionFragment fragment = new AskQuestionFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void getData() {
        Bundle bundle = listener.getArgumentsBundle();
        // A missing key gives -1, and the request is still sent with that id.
        circleId = bundle.getInt("circleId", -1);
        adapter = new AskQuestionAdapter(getContext());
        // The adapter receives the same host bundle, so the host's extras travel with it.
        adapter.extras = listener.getArgumentsBundle();

        recyclerView.setAdapter(adapter);
        // Each successful response adds its items to the adapter installed just above; a second
        // getData call starts from a new, empty adapter.
        ApiClient.create(QuestionApi.class)
                .getCircleAnswerers(circleId)
                .compose(new RequestTransformer())
                .subscribe(new EntitySubscriber<MemberList>() {
                    @Override
                    public void onNext(MemberList circleTopics) {
                        adapter.addItems(circleTopics.items);
                    }
                });
    }

    @Override
    public View getView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ask_question, container, false);
    }

    @Override
    public void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.ask_question_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    public AskQuestionFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that doesn't implement AskQuestionListener fails at once with a
        // RuntimeException.
        if (context instanceof AskQuestionListener) {
            listener = (AskQuestionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // With the listener dropped on detach, getData must not run after this point.
        listener = null;
    }

    /**
     * Implemented by the host activity to hand over the bundle holding the circle id.
     */
    public interface AskQuestionListener {
        Bundle getArgumentsBundle();
    }
}
