/*
 * Sends requests without waiting for a result, using its own OkHttpClient with 20-second timeouts,
 * separate from the uploader's client. postWithHeaders builds a request from the URL and optional
 * headers, tags it with the Context if one is given, and enqueues it. Failures are ignored.
 * postDefault does nothing.
 */
package com.qualeno.taotie.network;

import android.content.Context;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Headers;

public class HttpClient {
    public static HttpClient getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private HttpClient() {
    }

    private static class InstanceHolder {
        private static HttpClient INSTANCE = new HttpClient();
    }

    /**
     * Built once when the instance is created, so the timeouts cannot change afterwards.
     */
    private OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .build();

    public void postWithHeaders(
            Context context,
            String url,
            Map<String, String> headers) {

        Headers.Builder headerBuilder = new Headers.Builder();
        // A null or empty header map gives a request with no extra headers.
        if (headers != null && headers.size() > 0) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                headerBuilder.add(entry.getKey(), entry.getValue());
            }
        }
        // A non-null Context becomes the request's tag. With null, the request has no tag.
        Request request = context == null ?
                new Request.Builder()
                        .url(url)
                        .headers(headerBuilder.build())
                        .build() :
                new Request.Builder()
                        .url(url)
                        .headers(headerBuilder.build())
                        .tag(context)
                        .build();

        // The result is not read; the response is closed unread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                response.close();
            }
        });
    }

    /**
     * Empty body: calling it sends nothing.
     */
    public void postDefault(String content, Map<String, String> headers) {

    }
}
