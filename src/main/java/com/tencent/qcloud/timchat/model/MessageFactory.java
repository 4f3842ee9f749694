/*
 * Picks the wrapper by the type of element 0 alone; later elements do not affect the choice.
 */
package com.tencent.qcloud.timchat.model;

import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMMessage;

/**
 * Wraps an IM message in the Message class of its first part; null for kinds chat does not show.
 */
public class MessageFactory {

    public static Message getMessage(TIMMessage message) {
        TIMElem elem = message.getElement(0);
        // A null first element gives null, as does any type other than Text, File or GroupTips, so
        // callers must check the result.
        if (elem == null) {
            return null;
        }
        switch (elem.getType()) {
            case Text:
                return new TextMessage(message);
            case File:
                return new FileMessage(message);
            case GroupTips:
                return new GroupTipMessage(message);
            default:
                return null;
        }
    }
}
