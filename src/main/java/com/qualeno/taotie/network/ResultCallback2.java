/*
 * Generic result callback: subclasses must handle success, while failure is optional and ignored
 * by default.
 */
package com.qualeno.taotie.network;

public abstract class ResultCallback2<T> {
    public abstract void onSuccess(T t);
    public void onFailure(String error) {}
}
