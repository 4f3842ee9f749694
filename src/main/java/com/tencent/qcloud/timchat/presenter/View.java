package com.tencent.qcloud.timchat.presenter;

import com.tencent.qcloud.timchat.model.WitsConversation;

import kotlin.Metadata;

import unnamed.aif;

@Metadata(k = 1, mv = {1, 1, 11}, bv = {1, 0, 2}, d1 = "\0\u0014\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\bf\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001J\b\u0010\u0003\u001a\u00020\u0004H&\u00a8\u0006\u0005", d2 = {"Lcom/tencent/qcloud/timchat/presenter/View;",
        "Lcom/zalnera/android/basic/app/fragment/list/BaseListContract$BaseList;",
        "Lcom/tencent/qcloud/timchat/model/WitsConversation;", "refresh", "", "chat_release"})
public interface View extends aif.aux<WitsConversation> {
    void refresh();
}
