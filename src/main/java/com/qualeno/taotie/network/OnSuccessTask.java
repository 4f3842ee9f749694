/*
 * Reports a finished HTTP exchange to the task. Only status 200 marks it successful; any other
 * code, 201 included, becomes a failure with the error type and code.
 */
package com.qualeno.taotie.network;

class OnSuccessTask implements Runnable {
    final UploadCallback callback;

    OnSuccessTask(UploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Reads the shared uploader's code, which UploadCallback records just before running this
        // task.
        if (callback.uploader.isSuccess()) {
            callback.task.setSuccess(true);
        } else {
            callback.task.onFailure(callback.uploader.getErrorType(), callback.uploader.responseCode);
        }
    }
}
