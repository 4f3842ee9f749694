/*
 * List view contract specialised to HistoryMember items, declaring nothing extra.
 */
package com.zalnera.social.ui.circle.manage;

import com.zalnera.android.basic.app.fragment.list.ListContract;
import com.zalnera.social.bean.circle.HistoryMember;

public interface HistoryMemberCallback extends ListContract.View<HistoryMember> {
}
