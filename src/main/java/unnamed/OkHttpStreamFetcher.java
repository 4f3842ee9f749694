/*
 * Glide data fetcher that resolves an image's file key to download URLs through an API call, then
 * streams each URL's bytes with OkHttp. loadData posts the key and image parameters, and for each
 * returned file it calls loadUrl. loadUrl enqueues an OkHttp call and hands the body stream to
 * Glide's callback. Errors from either step reach callback.onLoadFailed. The last response body
 * and stream are kept in fields so cleanup can close them, and the last call is kept so cancel can
 * stop it.
 */
package unnamed;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.zalnera.android.basic.bean.QiniuFile;
import com.zalnera.android.basic.logger.Logger;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.util.ContentLengthInputStream;

import java.util.List;

/**
 * Fetches an {@link InputStream} using the okhttp library.
 */
public class OkHttpStreamFetcher implements DataFetcher<InputStream> {
    private static final String TAG = "OkHttpFetcher";
    private final Call.Factory callFactory;
    private final FileGlideModel glideUrl;
    InputStream stream;
    okhttp3.ResponseBody response;
    private volatile Call call;
    private ApiService apiService;

    public OkHttpStreamFetcher(Call.Factory callFactory, FileGlideModel glideUrl) {
        this.callFactory = callFactory;
        this.glideUrl = glideUrl;
        apiService = ApiClient.create(ApiService.class);
    }

    /**
     * When both limits are positive and no image parameter exists yet, a fit parameter is written
     * into the model object itself. For example, 300x200 sets it while 0x200 leaves it null, and
     * an existing parameter is never overwritten.
     */
    public OkHttpStreamFetcher(Call.Factory callFactory, FileGlideModel glideUrl, int maxWidth, int maxHeight) {
        this.callFactory = callFactory;
        this.glideUrl = glideUrl;
        apiService = ApiClient.create(ApiService.class);

        if (glideUrl.imageParam == null && maxWidth > 0 && maxHeight > 0) {
            glideUrl.imageParam = ImageUrls.fitUrl(maxWidth, maxHeight);
        }
    }

    @Override
    public void loadData(Priority priority, final DataCallback<? super InputStream> callback) {
        QiniuFile.QiniuBody body = QiniuFile.genQiniuBody(glideUrl.imageParam, glideUrl.fileKey);
        apiService.fetchQiniuFiles(body)
                .compose(new RequestTransformer<List<QiniuFile>>())

                .subscribe(list -> {
                            // An empty result is logged and reported to the callback as a failure.
                            if (list == null || list.isEmpty()) {
                                String message = "七牛返回的数据为空";
                                Logger.debug(TAG, message);
                                callback.onLoadFailed(new Exception(message));
                                return;
                            }
                            // Every non-null entry starts its own request with the same callback,
                            // and the fields then hold only the latest call, body and stream.
                            for (QiniuFile file : list) {
                                if (file != null) {
                                   loadUrl(file.url, callback);
                                }
                            }
                        }, throwable -> {
                            // A failed URL lookup is reported to Glide first, then logged with the
                            // throwable's message.
                            callback.onLoadFailed(new Exception("获取图片地址出错了--->" + throwable.getMessage()));
                            Logger.error(TAG, "获取图片地址出错了--->" + throwable.getMessage());
                        });

    }

    @Override
    public void cleanup() {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            // Ignored
        }
        if (response != null) {
            response.close();
        }
    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }

    @Override
    public void cancel() {
        // The volatile field is read once so the null check and the cancel act on the same call.
        // Before loadUrl has run, there is nothing to cancel.
        Call local = call;
        if (local != null) {
            local.cancel();
        }
    }


    private void loadUrl(String url, final DataCallback<? super InputStream> callback) {
        url = glideUrl.buildUrl(url);
        // The listener is registered under the built URL, not the raw one, and before the request
        // is enqueued.
        if (glideUrl.needsProgress()) {
            ProgressManager.addListener(url, glideUrl.progressListener);
        }

        okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder().url(url);

        okhttp3.Request request = requestBuilder.build();

        call = callFactory.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.logFailure(TAG, "OkHttp failed to obtain result", e);
                callback.onLoadFailed(e);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                // The body is stored before the status is checked, so cleanup closes it even for
                // an error response.
                OkHttpStreamFetcher.this.response = response.body();
                if (response.isSuccessful()) {
                    // OkHttp reports -1 when the length is unknown, and that value is passed to
                    // the wrapper unchanged.
                    long contentLength = OkHttpStreamFetcher.this.response.contentLength();
                    stream = ContentLengthInputStream.obtain(OkHttpStreamFetcher.this.response.byteStream(), contentLength);
                } else {
                    String message = "OkHttp got error response: "
                            + response.code()
                            + ", " + response.message();
                    Logger.debug(TAG, message);
                    callback.onLoadFailed(new IOException(message));
                    return;
                }
                // Only a successful response hands the stream to the callback.
                callback.onDataReady(stream);
            }

        });
    }
}
