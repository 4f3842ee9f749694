/*
 * Moves a failed upload's exception onto the dispatcher executor and reports it to the task.
 */
package com.qualeno.taotie.network;

import java.io.IOException;

class OnFailureTask implements Runnable {

    final UploadCallback callback;
    final IOException exception;

    OnFailureTask(UploadCallback callback, IOException exception) {
        this.callback = callback;
        this.exception = exception;
    }

    @Override
    public void run() {
        // Passes the cause rather than the exception itself, so an IOException with no cause
        // reaches onError as null.
        callback.task.onError(exception.getCause());
    }
}
