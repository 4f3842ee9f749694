/*
 * A text message, built either from a received TIMMessage or from typed text to send, and drawn as
 * one TextView in its bubble.
 */
package com.tencent.qcloud.timchat.model;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.qcloud.timchat.R;
import com.tencent.qcloud.timchat.adapters.ChatAdapter;

/**
 * 文本消息
 */
public class TextMessage extends Message {

    public TextMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * Creates a fresh outgoing message holding exactly one text element.
     */
    public TextMessage(String text) {
        message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        message.addElement(elem);
    }

    /**
     * Joins the text of every text element in order and skips other elements; elements "Hi" and "
     * there" give "Hi there", and no text elements give an empty string.
     */
    private String getText() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < message.getElementCount(); i++) {
            if (message.getElement(i) instanceof TIMTextElem) {
                text.append(((TIMTextElem) message.getElement(i)).getText());
            }
        }
        return text.toString();
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder holder, Context context) {
        // Order matters: the row is cleared first, and a revoked message returns after the notice,
        // so no bubble or status is drawn.
        clearView(holder);
        if (checkRevoke(holder)) return;
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // White text on own messages and black on others.
        textView.setTextColor(context.getResources().getColor(isSelf() ? R.color.white : R.color.black));
        textView.setText(getText());
        getBubbleView(holder).addView(textView);
        showStatus(holder);
    }

    @Override
    public String getSummary() {
        String revoke = getRevokeSummary();
        // A revoked message's summary is the notice, so lists and notifications never show its
        // text.
        if (revoke != null) return revoke;
        return getText();
    }

    @Override
    public void save() {
    }
}
