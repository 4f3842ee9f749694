/*
 * Downloads a file by URL through OkHttp wrapped in an RxJava Observable, and reports byte
 * progress and the resulting stream to a DownloadListener. The helper passes itself to
 * HttpClientFactory as the ByteProgressCallback. onProgress turns each byte count into a fraction
 * and posts it through a Handler to the listener. setDownloadListener must be called before a
 * download reports progress, since it creates that Handler. download stores its subscription so
 * that cancelDownload can dispose it.
 */
package com.zalnera.social.ui.pdf;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zalnera.android.basic.logger.Logger;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import unnamed.FileUtils;
import unnamed.HttpClientFactory;
import unnamed.ByteProgressCallback;
import unnamed.SchedulerProvider;

public class PdfHelper implements ByteProgressCallback {
    public interface DownloadListener {
        void onProgress(float progress);

        /**
         * The file argument is null in every call made by this class; only the stream carries the
         * body.
         */
        void onDownloaded(File file, InputStream is);
    }

    private OkHttpClient client;

    private Context context;

    /**
     * Held so that cancelDownload can dispose it; each call to download overwrites the previous
     * reference.
     */
    io.reactivex.disposables.Disposable downloadSubscription;

    private DownloadListener listener;

    ProgressHandler progressHandler;

    public PdfHelper(Context context) {
        this.context = context;
        initClient();
    }

    private void initClient() {
        client = HttpClientFactory.create(null, null, this);
    }

    public void setDownloadListener(DownloadListener listener) {
        this.listener = listener;
        // The Handler is built with no Looper argument, so it binds to the Looper of the calling
        // thread; call this from a thread that has one, usually the main thread.
        progressHandler = new ProgressHandler(listener);
    }

    public void download(String url) {
        downloadSubscription = executeRequest(new Request.Builder().url(url).get().build())
                .compose(SchedulerProvider.<Response>applySchedulers())
                .flatMap(response -> {
                    if (response != null && response.code() == 200 && response.body() != null) {  // success
                        // Only an HTTP 200 with a body counts as success here; other codes such as
                        // 206 or 404 do not pass this check.
                        return io.reactivex.Observable.just(response.body().byteStream());
                    }
                    return io.reactivex.Observable.just((InputStream) null);
                })
                .subscribe(is -> {
                    // A null stream means a failed request or non-200 reply; the listener then
                    // receives a null stream.
                    if (listener != null) {
                        listener.onDownloaded(null, is);
                    }
                }, e -> {
                    Logger.error("PdfHelper", "PDF下载失败: " + e.getMessage());
                    if (listener != null) {
                        listener.onDownloaded(null, null);
                    }
                });
    }

    private io.reactivex.Observable<Response> executeRequest(Request request) {
        return io.reactivex.Observable.fromCallable(new Callable<Response>() {
            @Override
            public Response call() throws Exception {
                Response response = null;
                // Exceptions from execute() are logged and swallowed here, which leaves response
                // null.
                try {
                    response = client.newCall(request).execute();
                } catch (Exception e) {
                    Logger.error("PdfHelper", "请求失败: " + e.getMessage());
                }
                return response;
            }
        });
    }

    public void cancelDownload() {
        if (downloadSubscription != null) {
            if (!downloadSubscription.isDisposed()) {
                downloadSubscription.dispose();
            }
        }
    }

    @Override
    public void onProgress(long bytesRead, long contentLength, boolean done) {
        Logger.debug("PdfHelper", new Object[]{"total: " + contentLength + "---" + FileUtils.formatSize(contentLength) + "   , progress: " + bytesRead});
        Message msg = Message.obtain();
        Bundle data = new Bundle();
        // This is the fraction of bytes read, e.g. 512 of 2048 gives 0.25; the 1.0f factor forces
        // float division. A zero length gives infinity or NaN instead of throwing.
        data.putFloat("extra_progress", bytesRead / (contentLength * 1.0f));
        msg.setData(data);
        progressHandler.sendMessage(msg);
    }

    /**
     * Static and holding only a weak reference, so pending messages do not keep the listener
     * alive; progress is dropped once the listener has been collected.
     */
    static class ProgressHandler extends Handler {
        WeakReference<DownloadListener> listenerRef;

        public ProgressHandler(DownloadListener listener) {
            this.listenerRef = new WeakReference<>(listener);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DownloadListener listener = listenerRef.get();
            if (listener != null) {
                listener.onProgress(msg.getData().getFloat("extra_progress", 0f));
            }
        }
    }
}
