/*
 * The base observer for request results: subclasses implement onNext, and onError sorts failures
 * between two overridable hooks. Each hook returns true once the error is handled. The optional
 * view is consulted only when it was given to the constructor. onComplete does nothing.
 */
package com.zalnera.android.basic.network.entity;

import android.text.TextUtils;

import io.reactivex.observers.DisposableObserver;
import unnamed.ErrorMessages;
import unnamed.ToastUtil;

/**
 * Observer of a request's data. An error goes to onApiException (an error envelope) or onThrow
 * (anything else); when neither handles it, its message is shown as a toast.
 */
public abstract class EntitySubscriber<T> extends DisposableObserver<T> {
    private IBaseNetView view;

    public EntitySubscriber() {
    }

    public EntitySubscriber(IBaseNetView view) {
        this.view = view;
    }

    @Override
    public void onError(Throwable e) {
        // ApiException and its subclasses go to onApiException; any other Throwable goes to
        // onThrow.
        boolean handled = e instanceof ApiException ? onApiException((ApiException) e) : onThrow(e);
        if (!handled) {
            // The fallback text comes from ErrorMessages, and a null or empty text shows no toast.
            String message = ErrorMessages.getErrorMessage(e);
            if (!TextUtils.isEmpty(message)) {
                ToastUtil.show(message);
            }
        }
    }

    /**
     * The app-wide handler (login required, ...) comes first, then the view.
     */
    protected boolean onApiException(ApiException e) {
        // Once the app-wide dispatch handles the code, the view is not asked.
        if (ErrorMessages.dispatchError(e.getErrorCode(), e)) {
            return true;
        }
        // Without a view, an error the dispatch does not handle falls through to the toast in
        // onError.
        return view != null && view.apiError(e.getErrorCode(), e.getErrorMsg());
    }

    protected boolean onThrow(Throwable e) {
        return view != null && view.error(e);
    }

    @Override
    public void onComplete() {
    }
}
