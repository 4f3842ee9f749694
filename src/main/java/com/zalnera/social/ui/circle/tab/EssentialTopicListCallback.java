package com.zalnera.social.ui.circle.tab;

import com.zalnera.android.basic.app.fragment.list.ListContract;
import com.zalnera.social.bean.circlesquare.EssentialTopicListEntity;

/**
 * 精品话题列表视图回调
 */
public interface EssentialTopicListCallback extends ListContract.View<EssentialTopicListEntity.ItemBean> {
}
