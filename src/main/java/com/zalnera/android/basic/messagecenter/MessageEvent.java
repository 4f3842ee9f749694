package com.zalnera.android.basic.messagecenter;

/**
 * One message of the MessageCenter: its kind (a bit of the event mask) and its value.
 * type, code and what are the same kind; data and payload the same value.
 */
public class MessageEvent {

    public final int type;
    public final int code;
    public final int what;
    public final Object data;
    public final Object payload;

    public MessageEvent(int type, Object data) {
        this.type = type;
        this.code = type;
        this.what = type;
        this.data = data;
        this.payload = data;
    }
}
