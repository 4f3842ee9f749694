package com.qualeno.taotie.network;

import android.support.annotation.NonNull;

import com.qualeno.taotie.Logger;
import com.qualeno.taotie.TaotieDispatcher;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import unnamed.UploadTask;

/**
 * Moves the upload result onto the dispatcher executor so the task is updated there rather than on
 * the network thread.
 */
class UploadCallback implements Callback {
    final UploadTask task;
    final EventUploader uploader;

    UploadCallback(EventUploader uploader, UploadTask task) {
        this.uploader = uploader;
        this.task = task;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        e.printStackTrace();
        if (e instanceof SocketTimeoutException) {
            Logger.logError("SocketTimeoutException...");
        }
        TaotieDispatcher.getInstance().getExecutor().execute(new OnFailureTask(this, e));
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull final Response response) {

        // The code is stored on the shared uploader in the queued task that reads it; the
        // dispatcher runs one task at a time, so no other response can replace it in between.
        TaotieDispatcher.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                uploader.updateResponse(response);
                new OnSuccessTask(UploadCallback.this).run();
            }
        });

    }
}
