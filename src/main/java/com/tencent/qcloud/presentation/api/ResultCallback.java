/*
 * Single callback reporting whether an operation succeeded, as one boolean.
 */
package com.tencent.qcloud.presentation.api;

public interface ResultCallback {
    void result(boolean ok);
}
