package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.zalnera.social.bean.SignData;
import com.zalnera.social.bean.circle.CircleList;
import com.zalnera.social.bean.topic.TopicDetailEntity;
import com.zalnera.social.ui.profile.ProfileViewHeader;
import com.zalnera.social.util.iRVPool;

import java.util.List;

/**
 * The profile screen's list: a ProfileViewHeader (user and circles preview) over the user's topic
 * cards (as in TopicListAdapter).
 */
public class ProfileDetailAdapter extends BaseAdapter<TopicDetailEntity> {

    private final iRVPool viewPool = new iRVPool();
    private final ProfileViewHeader header;

    public ProfileDetailAdapter(Context context) {
        super(context);
        header = new ProfileViewHeader(context);
        addHeaderView(header);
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
        header.setData(user);
    }

    public void setCircles(CircleList circles, String userId) {
        header.setHisCircles(circles, userId);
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
