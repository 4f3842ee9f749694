/*
 * List view contract that shows buyers as User items and adds no methods.
 */
package com.zalnera.social.ui.topic.buyer;

import com.zalnera.android.basic.app.fragment.list.ListContract;
import com.zalnera.social.bean.User;

public interface BuyerListView extends ListContract.View<User> {
}
