/*
 * Generic single-method callback that hands a value of type T to the listener through notify.
 */
package com.zalnera.android.basic.bean;

public interface SimpleCallBack<T> {
    void notify(T data);
}
