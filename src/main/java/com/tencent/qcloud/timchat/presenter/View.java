/*
 * Declares the list view contract for conversation items and adds a refresh hook to it.
 */
package com.tencent.qcloud.timchat.presenter;

import com.tencent.qcloud.timchat.model.WitsConversation;

import com.zalnera.android.basic.app.fragment.list.ListContract;

public interface View extends ListContract.View<WitsConversation> {
    void refresh();
}
