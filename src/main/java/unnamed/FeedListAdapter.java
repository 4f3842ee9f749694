/*
 * Adapter for feed items: every data row is a FeedHolder around a FeedListItemView, and binding
 * hands the item both to the holder and to the view it provides.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.zalnera.social.R;
import com.zalnera.social.bean.feed.FeedItem;
import com.zalnera.social.ui.message.card.FeedListItemView;


/**
 * Feed rows (FeedListItemView); a tap on the sender's avatar or name is a child click.
 */
public class FeedListAdapter extends BaseAdapter<FeedItem> {

    public FeedListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder<?> onCreateDataHolder(ViewGroup parent, int viewType) {
        // There is one row type, since viewType is not checked; the view is built in code from
        // mContext rather than inflated into parent.
        return new FeedHolder(new FeedListItemView(mContext));
    }

    /**
     * The cast holds because onCreateDataHolder makes only FeedHolder instances.
     */
    @Override
    public void onBindDataHolder(ViewBinder<?> holder, int position) {
        ((FeedHolder) holder).setData(mData.get(position));
    }

    static class FeedHolder extends ViewBinder<FeedItem> {
        FeedHolder(FeedListItemView view) {
            super(view);
        }

        @Override
        public void setData(FeedItem data) {
            super.setData(data);
            getProvider().setData(data);
        }

        @Override
        public int[] bindItemChildClick() {
            // The ids of the avatar and name views inside the row, whose taps count as child
            // clicks.
            return new int[]{R.id.iv_simple_head, R.id.tv_name};
        }
    }
}
