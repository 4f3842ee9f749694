/*
 * Adapts a list of Question items to a RecyclerView and builds every row in code as a
 * MyQuestionCard rather than from a layout. The base adapter holds the items, and bindItem passes
 * each one to its QuestionViewHolder. The holder stores the item and pushes it into the card's
 * views.
 */
package com.zalnera.social.ui.quora.me;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zalnera.social.R;
import com.zalnera.social.bean.quora.Question;

import unnamed.BaseRecyclerAdapter;
import unnamed.ViewBinder;

public class MyQuestionAdapter extends BaseRecyclerAdapter<MyQuestionAdapter.QuestionViewHolder, Question> {

    public MyQuestionAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void bindItem(QuestionViewHolder holder, int position) {
        holder.setData(getItem(position));
    }

    @Override
    public QuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyQuestionCard view = new MyQuestionCard(context);
        return new QuestionViewHolder(view);
    }

    public static class QuestionViewHolder extends ViewBinder<Question> {

        public QuestionViewHolder(View v) {
            super(v);
        }

        @Override
        public int[] bindItemChildClick() {
            // The delete button and the avatar are the child ids this binder reports for child
            // clicks.
            return new int[]{R.id.btn_delete, R.id.card_circle_icon};
        }

        @Override
        public void setData(Question data) {
            // The base binder keeps the item first. The cast relies on itemView being a
            // MyQuestionCard, which onCreateViewHolder ensures.
            super.setData(data);
            ((MyQuestionCard) itemView).setData(data);
        }
    }

}
