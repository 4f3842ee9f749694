/*
 * register wraps it in an observer and calls onMessage with the type and data of each matching
 * event.
 */
package com.zalnera.android.basic.messagecenter;

/**
 * Receives the messages of the MessageCenter that it registered for.
 */
public interface MessageListener {
    void onMessage(int what, Object data);
}
