package unnamed;

import android.content.Context;

import com.zalnera.social.bean.SignData;
import com.zalnera.social.bean.circle.CircleList;
import com.zalnera.social.bean.topic.TopicDetailEntity;
import com.zalnera.social.ui.profile.ProfileViewHeader;
import com.zalnera.social.ui.topic.listdata.TopicListAdapter;

import java.util.List;

/**
 * The profile screen's list: a ProfileViewHeader (user and circles preview) over the user's topic
 * cards (TopicListAdapter's).
 */
public class ProfileDetailAdapter extends TopicListAdapter {

    private final ProfileViewHeader header;

    public ProfileDetailAdapter(Context context) {
        super(context);
        header = new ProfileViewHeader(context);
        addHeaderView(header);
    }

    public List<TopicDetailEntity> getItems() {
        return getData();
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
}
