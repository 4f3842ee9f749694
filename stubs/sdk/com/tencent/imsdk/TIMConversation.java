// Stand-in for Tencent IM: a conversation with one peer (user or group), its messages kept in
// memory, oldest first. Sending adds the message and tells the message listeners; there is no
// server, so a message from someone else comes in through saveMessage.
package com.tencent.imsdk;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    private final List<TIMMessage> messages = new ArrayList<>();

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    /** Fails with TIMManager.ERR_NOT_LOGGED_IN when no user is logged in. */
    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callback) {
        String self = TIMManager.getInstance().getLoginUser();
        if (TextUtils.isEmpty(self)) {
            msg.setStatus(TIMMessageStatus.SendFail);
            callback.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        msg.place(this, self, true, true, TIMMessageStatus.SendSucc);
        synchronized (messages) {
            messages.add(msg);
        }
        callback.onSuccess(msg);
        TIMManager.getInstance().notifyNewMessages(Collections.singletonList(msg));
    }

    /** Stores a message from sender (unread unless isRead) and tells the message listeners. */
    public TIMMessage saveMessage(TIMMessage msg, String sender, boolean isRead) {
        boolean self = TextUtils.equals(sender, TIMManager.getInstance().getLoginUser());
        msg.place(this, sender, self, isRead || self, TIMMessageStatus.SendSucc);
        synchronized (messages) {
            messages.add(msg);
        }
        TIMManager.getInstance().notifyNewMessages(Collections.singletonList(msg));
        return msg;
    }

    /** Up to count messages older than lastMsg (from the newest when null), newest first. */
    public void getMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> callback) {
        List<TIMMessage> result = new ArrayList<>();
        synchronized (messages) {
            int end = lastMsg == null ? messages.size() : messages.indexOf(lastMsg);
            if (end < 0) {
                end = messages.size();
            }
            for (int i = end - 1; i >= 0 && result.size() < count; i--) {
                result.add(messages.get(i));
            }
        }
        callback.onSuccess(result);
    }

    /** The newest message, or null. */
    public TIMMessage getLastMsg() {
        synchronized (messages) {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }
    }

    public long getUnreadMessageNum() {
        long unread = 0;
        synchronized (messages) {
            for (TIMMessage message : messages) {
                if (!message.isRead()) {
                    unread++;
                }
            }
        }
        return unread;
    }

    /** Marks every message up to lastRead (all when null) read; callback may be null. */
    public void setReadMessage(TIMMessage lastRead, TIMCallBack callback) {
        synchronized (messages) {
            int end = lastRead == null ? messages.size() : messages.indexOf(lastRead) + 1;
            for (int i = 0; i < end; i++) {
                messages.get(i).markRead();
            }
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
