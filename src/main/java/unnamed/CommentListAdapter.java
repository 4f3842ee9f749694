/*
 * Chooses a row type for each comment from reply_to: a non-null reply_to makes a CommentPlusItem
 * row, and any other comment gets a CommentItem. Rows are built in code and wrapped in a plain
 * BaseViewHolder. Binding gives each row the current provider and its comment.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zalnera.social.bean.topic.CommentData;
import com.zalnera.social.ui.topic.detail.CommentProvider;
import com.zalnera.social.ui.topic.detail.holder.CommentItem;
import com.zalnera.social.ui.topic.detail.holder.CommentPlusItem;

/**
 * The comments of a topic: a reply (reply_to set) shows the comment it answers
 * (CommentPlusItem), any other comment is a CommentItem; comments with files show them. Taps go
 * to the listener (the screen showing the list).
 */
public class CommentListAdapter extends BaseAdapter<CommentData> {

    private static final int TYPE_COMMENT = 1;
    private static final int TYPE_REPLY = 2;

    private CommentProvider listener;

    public CommentListAdapter(Context context) {
        super(context);
    }

    public void setListener(CommentProvider listener) {
        this.listener = listener;
        // Redraws all rows so that rows already bound get the new provider in onBindDataHolder.
        notifyDataSetChanged();
    }

    @Override
    public int getItemDataType(int positionInData) {
        return getItem(positionInData).reply_to != null ? TYPE_REPLY : TYPE_COMMENT;
    }

    @Override
    public BaseViewHolder<?> onCreateDataHolder(ViewGroup parent, int viewType) {
        CommentItem item = viewType == TYPE_REPLY ? new CommentPlusItem(mContext) : new CommentItem(mContext);
        // A view built in code has no layout params, so the row is given full width and the height
        // of its content.
        item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new BaseViewHolder<CommentData>(item);
    }

    @Override
    public void onBindDataHolder(BaseViewHolder<?> holder, int position) {
        // The cast holds because onCreateDataHolder makes every itemView a CommentItem or a
        // CommentPlusItem, which is assigned as a CommentItem.
        CommentItem item = (CommentItem) holder.itemView;
        CommentData comment = getItem(position);
        item.setProvider(listener);
        // once per row: each setShowFiles(true) adds the grid spacing again
        if (!CollectionUtils.isEmpty(comment.files) && item.getTag() == null) {
            // The tag stays on the view when it is recycled, so this check is made once per view,
            // not once per comment.
            item.setShowFiles(true);
            item.setTag(Boolean.TRUE);
        }
        item.setData(comment);
    }
}
