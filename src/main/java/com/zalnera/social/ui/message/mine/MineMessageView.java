/*
 * Network view callbacks that receive a polled message, a non-null list of feed items and a
 * loading on or off flag.
 */
package com.zalnera.social.ui.message.mine;

import com.zalnera.android.basic.network.entity.IBaseNetView;
import com.zalnera.social.bean.PollingMessage;
import com.zalnera.social.bean.feed.FeedItem;

import java.util.List;

import android.support.annotation.NonNull;

public interface MineMessageView extends IBaseNetView {
    void onPollingMessage(@NonNull PollingMessage message);


    void onFeedItems(@NonNull List<? extends FeedItem> feeds);

    void setLoading(boolean loading);
}
