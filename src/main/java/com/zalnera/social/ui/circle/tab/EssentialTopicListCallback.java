package com.zalnera.social.ui.circle.tab;

import com.zalnera.android.basic.app.fragment.list.contract.IListView;
import com.zalnera.social.bean.circlesquare.EssentialTopicListEntity;

/**
 * 精品话题列表视图回调
 */
public interface EssentialTopicListCallback extends IListView<EssentialTopicListEntity.ItemBean> {
}
