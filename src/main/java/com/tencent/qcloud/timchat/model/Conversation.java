/*
 * Base for the rows of the conversation list: subclasses supply name, avatar, time and unread
 * count, while the shared compareTo fixes the order.
 */
package com.tencent.qcloud.timchat.model;

import android.content.Context;

/**
 * A row of the conversation list: who it is with (identify), its last message and unread count.
 * Sticky conversations are kept at the top.
 */
public abstract class Conversation implements Comparable<Conversation> {

    protected String identify;

    /** Pinned to the top of the list. */
    public boolean is_sticky;

    public String getIdentify() {
        return identify;
    }

    public abstract String getName();

    public abstract String getAvatar();

    public abstract long getLastMessageTime();

    public abstract long getUnreadNum();

    public abstract void readAllMessage();

    public abstract String getLastMessageSummary();

    /** Opens the conversation. */
    public abstract void navToDetail(Context context);

    /** Sticky first, then newest last message first. */
    @Override
    public int compareTo(Conversation other) {
        // Example: a sticky row with an old message sorts before a non-sticky row with a new one.
        // Two non-sticky rows with times 200 and 100 sort 200 first, because the arguments of
        // Long.compare are swapped.
        if (is_sticky != other.is_sticky) {
            return is_sticky ? -1 : 1;
        }
        return Long.compare(other.getLastMessageTime(), getLastMessageTime());
    }
}
