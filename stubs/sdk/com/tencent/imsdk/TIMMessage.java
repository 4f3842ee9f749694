// Stand-in for Tencent IM: a message (its parts, sender, time, read mark and status). Kept in
// memory in its TIMConversation once sent or saved.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class TIMMessage {
    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    private final List<TIMElem> elements = new ArrayList<>();
    private final String msgId = String.valueOf(NEXT_ID.getAndIncrement());
    private long timestamp = System.currentTimeMillis() / 1000;
    private String sender = "";
    private boolean self = true;
    private boolean read = true;
    private TIMMessageStatus status = TIMMessageStatus.Sending;
    private TIMConversation conversation;

    /** Returns 0 when added, 1 for a null element. */
    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elements.add(elem);
        return 0;
    }

    /** The i-th part, or null if there is none. */
    public TIMElem getElement(int i) {
        return i >= 0 && i < elements.size() ? elements.get(i) : null;
    }

    public int getElementCount() {
        return elements.size();
    }

    public String getMsgId() {
        return msgId;
    }

    /** Seconds since the epoch: when it was sent or saved. */
    public long timestamp() {
        return timestamp;
    }

    public String getSender() {
        return sender;
    }

    public boolean isSelf() {
        return self;
    }

    public boolean isRead() {
        return read;
    }

    public TIMMessageStatus status() {
        return status;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    void place(TIMConversation conversation, String sender, boolean self, boolean read, TIMMessageStatus status) {
        this.conversation = conversation;
        this.sender = sender;
        this.self = self;
        this.read = read;
        this.status = status;
        this.timestamp = System.currentTimeMillis() / 1000;
    }

    void setStatus(TIMMessageStatus status) {
        this.status = status;
    }

    void markRead() {
        read = true;
    }
}
