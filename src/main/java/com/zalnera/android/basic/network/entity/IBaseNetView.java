/*
 * A view passed to EntitySubscriber; returning false from either method lets EntitySubscriber show
 * the error text as a toast.
 */
package com.zalnera.android.basic.network.entity;

/**
 * A view that is told of the errors of its requests; true means it has handled the error.
 */
public interface IBaseNetView {

    boolean apiError(int code, String msg);

    boolean error(Throwable throwable);
}
