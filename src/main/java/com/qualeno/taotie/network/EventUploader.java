/*
 * Sends event batches to the track endpoint and records the last HTTP status so it can be
 * classified. upload reads a task's body, compresses it according to compression, posts it with
 * the app id header, and hands the outcome to UploadCallback. A single instance and one lazily
 * built client are shared. The server-time request also uses that client and records its status in
 * the same field, so the status checks reflect whichever response was recorded last.
 */
package com.qualeno.taotie.network;

import android.text.TextUtils;

import com.qualeno.taotie.Logger;
import com.qualeno.taotie.TaotieCore;

import org.iq80.snappy.Snappy;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import unnamed.CommonUtils;
import unnamed.UploadTask;

public class EventUploader {
    private static final String COMPRESSION_HEADER = "Compression-Type";
    private static final String APP_ID_HEADER = "AppId";
    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static final Charset UTF8_CHARSET = Charset.forName("UTF-8");
    /**
     * Holds the last recorded status: 0 before any response, -1 for a null response. It is
     * package-private so OnSuccessTask can read it.
     */
    int responseCode;
    public Compression compression = Compression.Snappy;//默认Snappy
    public Interceptor[] interceptors = null;
    private Interceptor customInterceptor;

    public boolean isBadRequest() {
        return 400 == responseCode;
    }

    public boolean isCreated() {
        return 201 == responseCode;
    }

    /**
     * Any code other than the four listed, such as 401 or 502, gives "failure".
     */
    public String getErrorType() {
        return isServerError() ? "serverError" :
                isBadRequest() ? "badRequest" :
                        isNotFound() ? "notFound" :
                                isNotModified() ? "notModified" : "failure";
    }

    public boolean isNotFound() {
        return 404 == responseCode;
    }

    public boolean isNotModified() {
        return 304 == responseCode;
    }

    public boolean isSuccess() {
        return 200 == responseCode;
    }

    public boolean isServerError() {
        return 500 == responseCode;
    }

    public void updateResponse(Response response) {
        if (response == null) {
            responseCode = -1;
        } else {
            responseCode = response.code();
        }
    }

    private EventUploader() {
    }

    /**
     * compression is read again on every upload and request header. interceptors are added only
     * when the client is first built, so after that point only the compression change takes
     * effect.
     */
    public void configure(Compression compression, Interceptor... interceptors) {
        this.compression = compression;
        this.interceptors = interceptors;
    }

    /**
     * Used only if set before getClient first builds the client.
     */
    public void setCustomInterceptor(Interceptor customInterceptor) {
        this.customInterceptor = customInterceptor;
    }

    public static EventUploader getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static Headers buildHeaders(Map<String, String> headers) {
        Headers.Builder builder = new Headers.Builder();
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }
        }
        return builder.build();
    }

    /**
     * Built on the first getClient call and then kept, so configuration changed afterwards does
     * not reach it.
     */
    private static OkHttpClient client = null;

    public OkHttpClient getClient() {
        if (client == null) {
            client = buildClient();
        }
        return client;
    }

    private OkHttpClient buildClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS);

        // retryOnConnectionFailure covers connection-level failures, while RetryInterceptor below
        // repeats responses that are not 2xx.
        builder.protocols(Arrays.asList(Protocol.HTTP_1_1, Protocol.HTTP_2)).connectionPool(new ConnectionPool()).retryOnConnectionFailure(true);
        //设置拦截头部，带上压缩算法
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {

                Request request = chain.request();
                Request.Builder requestBuilder = request.newBuilder();
                // Added to every request through this client, including the time request, using
                // the compression value at send time.
                requestBuilder.addHeader(COMPRESSION_HEADER, compression.getType());
                requestBuilder.method(request.method(), request.body());
                return chain.proceed(requestBuilder.build());
            }
        });

        // Application interceptors run in the order they are added. Because TaotieCore's
        // interceptor is added after RetryInterceptor, it sits inside it and sees every retry
        // attempt.
        if (interceptors != null && interceptors.length > 0) {
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
        }
        if (customInterceptor != null) {
            builder.addNetworkInterceptor(customInterceptor);
        }
        // Allows up to 3 extra attempts, so at most 4 sends per request.
        builder.addInterceptor(new RetryInterceptor(3));
        if (TaotieCore.getInstance().getInterceptor() != null) {
            builder.addInterceptor(TaotieCore.getInstance().getInterceptor());
        }
        return builder.build();
    }

    private static final class InstanceHolder {
        public static final EventUploader INSTANCE = new EventUploader();
    }

    public void upload(UploadTask task) {

        try {
            String body = task.getBody();
            Logger.logInfo("task.getBody: " + body);
            // An empty body or an empty JSON array fails the task at once with code -1, and
            // nothing is sent.
            if (TextUtils.isEmpty(body) || TextUtils.equals("[]",body)) {
                task.onFailure("empty data", -1);
                return;
            }
            RequestBody contentBody = null;
            switch (compression) {
                case Snappy: {
                    // Snappy compresses the bytes of the platform default charset, while the Gzip
                    // branch encodes as UTF-8. The media type stays JSON in every branch.
                    byte[] compressed_bytes = Snappy.compress(body.getBytes());
                    contentBody = RequestBody.create(JSON_MEDIA_TYPE, compressed_bytes);
                    break;
                }
                case Gzip: {
                    byte[] compressed_bytes = CommonUtils.gzip(body, UTF8_CHARSET);
                    contentBody =
                            RequestBody.create(JSON_MEDIA_TYPE, compressed_bytes);
                    break;
                }
                default: {
                    contentBody = RequestBody.create(JSON_MEDIA_TYPE, body);
                    break;
                }
            }
            Request request = new Request.Builder()
                    .url(Endpoints.baseUrl + "/track")
                    .post(contentBody)
                    .addHeader("Connection", "close")
                    .addHeader(APP_ID_HEADER, TaotieCore.getInstance().getAppId())
                    .build();
            // enqueue returns at once. The outcome reaches the task through UploadCallback on the
            // dispatcher's executor.
            getClient().newCall(request).enqueue(new UploadCallback(this, task));
        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions thrown while compressing or building the request are only logged, and the
            // task receives no callback.
            Logger.logError(e.getMessage());
        }

    }
}
