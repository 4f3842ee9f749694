package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnera.social.R;
import com.zalnera.social.bean.topic.TopicDetailEntity;
import com.zalnera.social.util.iRVPool;

/**
 * 话题详情适配器
 */
public class TopicDetailAdapter extends BaseRecyclerAdapter<ViewBinder, TopicDetailEntity> {

    /**
     * Negative so it cannot clash with the card types used for data rows.
     */
    public static final int TYPE_HEADER = -1;

    Bundle extras;

    public iRVPool pool = new iRVPool();

    /**
     * 是否添加头部
     */
    private boolean headerEnabled = false;

    public TopicDetailAdapter(Context context) {
        super(context);
    }

    /**
     * Changes positions and counts; call before the list is laid out or refresh the whole list
     * afterwards.
     */
    public void setHeaderEnabled(boolean value) {
        this.headerEnabled = value;
    }

    /**
     * With the header on, adapter position 1 maps to item 0; position 0 stays 0 but is the header
     * and never reaches item lookup.
     */
    public int getDataPosition(int position) {
        if (headerEnabled && position > 0)
            return position - 1;
        return position;
    }

    @Override
    public int getItemCount() {
        if (headerEnabled)
            return items.size() + 1;
        else
            return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (headerEnabled) {
            if (position == 0)
                return TYPE_HEADER;
            else {
                return TopicCardKt.getCardType(getItem(getDataPosition(position)));
            }
        } else {
            return TopicCardKt.getCardType(getItem(getDataPosition(position)));
        }
    }

    @Override
    public void bindItem(ViewBinder viewHolder, int position) {
        // The header row holds only static inflated layout and has no item to bind.
        if (headerEnabled && position == 0)
            return;

        // Photo rows share one nested view pool so their inner lists reuse views across cards.
        if (viewHolder instanceof TopicPhotoViewHolder) {
            ((TopicPhotoViewHolder) viewHolder).setRecycledViewPool(pool.getPool());
        }
        TopicCardKt.bindEntity(viewHolder, getItem(getDataPosition(position)));
    }

    @Override
    public ViewBinder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.fragment_ask_question_title, parent, false);
            return new ViewBinder(itemView);
        } else {
            return TopicCardKt.createViewHolder(context, parent, viewType, extras);
        }
    }
}
