/*
 * Base of the chat messages shown in ChatAdapter rows, each wrapping one TIMMessage. Subclasses
 * implement showMessage using the shared helpers in order. clearView empties both bubbles of the
 * recycled row, and checkRevoke swaps the row for a notice line and stops early when the message
 * was revoked. getBubbleView then picks the side by isSelf, and showStatus sets the spinner and
 * the failure mark. TextMessage follows this order.
 */
package com.tencent.qcloud.timchat.model;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.qcloud.timchat.ChatAppDelegate;
import com.tencent.qcloud.timchat.R;
import com.tencent.qcloud.timchat.adapters.ChatAdapter;
import com.tencent.qcloud.timchat.hub.ProfileHub;

/**
 * A chat message as shown in a conversation: the IM message plus how it draws itself into a row
 * of ChatAdapter (own messages on the right, others on the left, notices in the middle).
 */
public abstract class Message {

    /**
     * Set by each subclass constructor; every method here reads it, so it must not stay null.
     */
    protected TIMMessage message;

    public TIMMessage getMessage() {
        return message;
    }

    public boolean isSelf() {
        return message.isSelf();
    }

    public String getSender() {
        return message.getSender();
    }

    /** Fills the row with this message. */
    public abstract void showMessage(ChatAdapter.ViewHolder holder, Context context);

    /** One line that stands for the message (conversation list, notifications). */
    public abstract String getSummary();

    /** Saves what the message carries to the device. */
    public abstract void save();

    /** Shows the side of the row this message belongs to and returns its bubble. */
    public RelativeLayout getBubbleView(ChatAdapter.ViewHolder holder) {
        // The notice line is hidden here because a recycled row may still show it from a revoked
        // message.
        holder.systemMessage.setVisibility(View.GONE);
        holder.leftPanel.setVisibility(isSelf() ? View.GONE : View.VISIBLE);
        holder.rightPanel.setVisibility(isSelf() ? View.VISIBLE : View.GONE);
        return isSelf() ? holder.rightMessage : holder.leftMessage;
    }

    /** Empties the bubbles of a reused row. */
    public void clearView(ChatAdapter.ViewHolder holder) {
        // Both sides are emptied because the row may last have held a message from the other side.
        holder.leftMessage.removeAllViews();
        holder.rightMessage.removeAllViews();
    }

    /** A revoked message shows only a notice line; returns whether it was revoked. */
    public boolean checkRevoke(ChatAdapter.ViewHolder holder) {
        String revoke = getRevokeSummary();
        if (revoke == null) {
            return false;
        }
        // Both panels are hidden so that only the centred notice remains, whatever side the
        // message came from.
        holder.leftPanel.setVisibility(View.GONE);
        holder.rightPanel.setVisibility(View.GONE);
        holder.systemMessage.setVisibility(View.VISIBLE);
        holder.systemMessage.setText(revoke);
        return true;
    }

    /** "Who revoked a message", or null when the message is not revoked. */
    public String getRevokeSummary() {
        if (message.status() != TIMMessageStatus.HasRevoked) {
            return null;
        }
        Context context = ChatAppDelegate.getContext();
        // Own messages use summary_me, others the sender's name from ProfileHub; summary_revoke is
        // then appended to it.
        String who = isSelf() ? context.getString(R.string.summary_me) : ProfileHub.name(getSender());
        return who + context.getString(R.string.summary_revoke);
    }

    /** Sending spinner or failure mark beside an own message. */
    public void showStatus(ChatAdapter.ViewHolder holder) {
        TIMMessageStatus status = message.status();
        // Each mark is set to visible or gone on every call, so a recycled row never keeps a
        // spinner or error from an earlier message; a message that is neither sending nor failed
        // shows neither.
        holder.sending.setVisibility(status == TIMMessageStatus.Sending ? View.VISIBLE : View.GONE);
        holder.error.setVisibility(status == TIMMessageStatus.SendFail ? View.VISIBLE : View.GONE);
    }
}
