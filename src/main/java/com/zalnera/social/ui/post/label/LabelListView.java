package com.zalnera.social.ui.post.label;

import com.zalnera.android.basic.app.fragment.list.ListContract;
import com.zalnera.social.bean.label.Label;

/**
 * 发表界面标签选择
 */
public interface LabelListView extends ListContract.View<Label>{
}
