package com.zalnera.social.ui.topic.fav;

import com.zalnera.android.basic.app.fragment.list.ListContract;
import com.zalnera.social.bean.User;

/**
 * List view contract for users who favourited a topic; load-more can be switched off once no pages
 * remain.
 */
public interface TopicFavView extends ListContract.View<User> {

    void setLoadMoreEnabled(boolean enabled);

    /** The signed-in user liked (true) or unliked the topic. */
    void like(boolean like);
}
