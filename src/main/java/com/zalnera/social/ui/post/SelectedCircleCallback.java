/*
 * A list-view contract whose items are SelectedParam wrapping CircleDetail; it adds no methods.
 */
package com.zalnera.social.ui.post;

import com.zalnera.android.basic.app.fragment.list.ListContract;
import com.zalnera.social.bean.SelectedParam;
import com.zalnera.social.bean.circle.CircleDetail;

public interface SelectedCircleCallback extends ListContract.View<SelectedParam<CircleDetail>>{}
