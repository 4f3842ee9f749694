/*
 * An immutable pair that post(what, data) wraps each kind message in; type is tested against
 * subscriber masks, and data may be null.
 */
package com.zalnera.android.basic.messagecenter;

/**
 * One message of the MessageCenter: its kind (a bit of the event mask) and its value.
 */
public class MessageEvent {

    public final int type;
    public final Object data;

    public MessageEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
