/*
 * An immutable carrier whose fields are set once by the constructor. It travels by class, so
 * receivers subscribe to SimpleMsg.class, and its what string is never tested against a mask.
 */
package com.zalnera.android.basic.messagecenter;

/**
 * A plain message object for MessageCenter.post(Object): its kind (what), a text and a flag.
 */
public class SimpleMsg {

    public final String what;
    public final String msg;
    public final boolean flag;

    public SimpleMsg(String what, String msg, boolean flag) {
        this.what = what;
        this.msg = msg;
        this.flag = flag;
    }
}
