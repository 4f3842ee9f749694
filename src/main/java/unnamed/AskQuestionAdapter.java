/*
 * Shows a list of Member items in a RecyclerView, one AskQuestionItemView per row.
 * onCreateViewHolder builds each row view in code and wraps it in AskQuestionViewHolder, and
 * bindItem hands the member at that position, together with the shared extras bundle, to that row
 * view.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.zalnera.social.bean.circle.Member;
import com.zalnera.social.ui.circle.askquestion.view.AskQuestionItemView;

public class AskQuestionAdapter extends BaseRecyclerAdapter<AskQuestionAdapter.AskQuestionViewHolder, Member> {

    /**
     * Read on every bind, so set it before rows are bound; it may stay null and is passed on as
     * is.
     */
    public Bundle extras;

    public AskQuestionAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void bindItem(AskQuestionViewHolder holder, int position) {
        holder.bind(items.get(position), extras);
    }

    @Override
    public AskQuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AskQuestionItemView itemView = new AskQuestionItemView(context);
        return new AskQuestionViewHolder(itemView);
    }

    static class AskQuestionViewHolder extends ViewBinder<Member> {
        AskQuestionItemView itemView;

        public AskQuestionViewHolder(View itemView) {
            super(itemView);
            // The cast holds because onCreateViewHolder only ever creates AskQuestionItemView
            // rows.
            this.itemView = (AskQuestionItemView) itemView;
        }

        public void bind(Member member, Bundle extras) {
            itemView.bind(member, extras);
        }
    }
}
