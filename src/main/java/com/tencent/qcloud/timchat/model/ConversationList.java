/*
 * A list of WitsConversation entries built on CommonList, adding no members of its own.
 */
package com.tencent.qcloud.timchat.model;

import com.zalnera.android.basic.bean.CommonList;

public class ConversationList extends CommonList<WitsConversation> {
}
