/*
 * Adapts a list of Question items into a RecyclerView in which every row is a freshly built
 * UnAnwerCard. The view holder passes each bound question to its card and lists four child view
 * ids for the base binder's child-click handling.
 */
package com.zalnera.social.ui.quora.owner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zalnera.social.R;
import com.zalnera.social.bean.quora.Question;

import unnamed.BaseRecyclerAdapter;
import unnamed.ViewBinder;

public class UnAnswerAdapter extends BaseRecyclerAdapter<UnAnswerAdapter.UnAnswerViewHolder, Question> {

    public UnAnswerAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        // The count is read from the inherited items list, so it reflects whatever that list holds
        // when asked.
        return items.size();
    }

    @Override
    public void bindItem(UnAnswerViewHolder holder, int position) {
        holder.setData(getItem(position));
    }

    @Override
    public UnAnswerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row, whatever its view type, gets the same card class built in code.
        UnAnwerCard view = new UnAnwerCard(context);
        return new UnAnswerViewHolder(view);
    }

    public static class UnAnswerViewHolder extends ViewBinder<Question> {
        public UnAnswerViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public int[] bindItemChildClick() {
            int[] id = new int[]{R.id.cv_answer_card
                    , R.id.cv_answer
                    , R.id.tv_hidden_content
                    , R.id.civ_avatar};

            return id;
        }

        @Override
        public void setData(Question card) {
            // The base call runs first; the cast of itemView holds because onCreateViewHolder
            // always supplies an UnAnwerCard.
            super.setData(card);
            ((UnAnwerCard) itemView).setData(card);
        }

    }
}
