package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.zalnera.social.bean.SignData;
import com.zalnera.social.bean.circle.CircleList;
import com.zalnera.social.bean.topic.TopicDetailEntity;
import com.zalnera.social.util.iRVPool;

import java.util.List;

/**
 * The profile screen's list: the user's topic cards (as in TopicListAdapter), with the user and
 * the circles preview kept for the header.
 */
public class ProfileDetailAdapter extends BaseAdapter<TopicDetailEntity> {

    private final iRVPool viewPool = new iRVPool();
    private SignData.SignUser user;
    private CircleList circles;
    private String circlesUserId;

    public ProfileDetailAdapter(Context context) {
        super(context);
    }

    public List<TopicDetailEntity> getItems() {
        return getData();
    }

    /** replace: the list becomes items; else items are appended. */
    public void setItems(List<TopicDetailEntity> items, boolean replace) {
        if (replace) {
            setData(items);
        } else {
            addData(items);
        }
    }

    public void addItems(List<TopicDetailEntity> items) {
        addData(items);
    }

    public void setUser(SignData.SignUser user) {
        this.user = user;
        notifyDataSetChanged();
    }

    public void setCircles(CircleList circles, String userId) {
        this.circles = circles;
        this.circlesUserId = userId;
        notifyDataSetChanged();
    }

    public SignData.SignUser getUser() {
        return user;
    }

    @Override
    public void onBindDataHolder(BaseViewHolder<?> holder, int position) {
        if (holder instanceof TopicPhotoViewHolder) {
            ((TopicPhotoViewHolder) holder).setRecycledViewPool(viewPool.getPool());
        }
        TopicCardKt.bindEntity(holder, getItem(position), "");
    }

    @Override
    public int getItemDataType(int positionInData) {
        return TopicCardKt.getCardType(getItem(positionInData));
    }

    @Override
    public BaseViewHolder<?> onCreateDataHolder(ViewGroup parent, int viewType) {
        return TopicCardKt.createViewHolder(mContext, parent, viewType, null);
    }
}
