package com.zalnera.social.ui.message.mine;

import com.zalnera.android.basic.network.entity.IBaseNetView;
import com.zalnera.social.bean.PollingMessage;
import com.zalnera.social.bean.feed.FeedItem;

import java.util.List;

import unnamed.NonNull2;

/**
 * View callbacks for the user's own messages: polling results, feed items and the loading state.
 */
public interface MineMessageView extends IBaseNetView {
    void onPollingMessage(@NonNull2 PollingMessage message);


    void onFeedItems(@NonNull2 List<? extends FeedItem> feeds);

    void setLoading(boolean loading);
}
