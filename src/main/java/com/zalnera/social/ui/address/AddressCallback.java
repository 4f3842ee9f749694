/*
 * Marks a list view contract whose rows are address entities, adding no members.
 */
package com.zalnera.social.ui.address;

import com.zalnera.android.basic.app.fragment.list.ListContract;
import com.zalnera.social.bean.address.AddressEntity;

public interface AddressCallback extends ListContract.View<AddressEntity> {

}
