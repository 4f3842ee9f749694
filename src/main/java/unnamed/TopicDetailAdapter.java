/*
 * Adapter for topic detail cards. Each row's view type, holder creation and binding are delegated
 * to TopicCardKt, based on the entity at that position. An optional header can sit above the rows,
 * and every photo holder gets the same recycled view pool.
 */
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
public class TopicDetailAdapter extends BaseAdapter<TopicDetailEntity> {

    /**
     * Passed to each holder when it is created, so set it before rows are created.
     */
    Bundle extras;

    /**
     * Its pool is given to each TopicPhotoViewHolder on bind.
     */
    public iRVPool pool = new iRVPool();

    /**
     * 头部: static inflated layout shown above the rows while enabled.
     */
    private View header;

    public TopicDetailAdapter(Context context) {
        super(context);
    }

    /**
     * The header is inflated once and then reused, so adding and removing always act on the same
     * view; disabling it before it was ever enabled still inflates it.
     */
    public void setHeaderEnabled(boolean value) {
        if (header == null) {
            header = LayoutInflater.from(mContext).inflate(R.layout.fragment_ask_question_title, null, false);
        }
        if (value) {
            addHeaderView(header);
        } else {
            removeHeaderView(header);
        }
    }

    @Override
    public int getItemDataType(int positionInData) {
        return TopicCardKt.getCardType(getItem(positionInData));
    }

    @Override
    public void onBindDataHolder(BaseViewHolder<?> viewHolder, int position) {
        // Done on every bind, so each photo holder, new or recycled, uses the adapter's shared
        // pool.
        if (viewHolder instanceof TopicPhotoViewHolder) {
            ((TopicPhotoViewHolder) viewHolder).setRecycledViewPool(pool.getPool());
        }
        TopicCardKt.bindEntity(viewHolder, getItem(position));
    }

    @Override
    public BaseViewHolder<?> onCreateDataHolder(ViewGroup parent, int viewType) {
        return TopicCardKt.createViewHolder(mContext, parent, viewType, extras);
    }
}
