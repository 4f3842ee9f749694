/*
 * Builds one lazily created OkHttpClient and derives per-use clients from it. createBuilder adds
 * an application interceptor that copies the header and parameter maps on every request and writes
 * them into it. When a callback is given, it also adds a network interceptor that reports bytes
 * read. The maps are locked while copied, which matches the synchronized maps HttpHeaders hands
 * out.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * OkHttp clients: one shared client, and builders from it that add common headers and query
 * parameters to each request and report download progress.
 */
public class HttpClientFactory {
    private static OkHttpClient client;

    /**
     * Synchronized so two first calls can't build two clients; timeouts are 15 s to connect and 30
     * s to read or write.
     */
    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    /**
     * OkHttp's newBuilder keeps the shared client's connection pool and dispatcher, so derived
     * clients share connections.
     */
    public static OkHttpClient.Builder newBuilder() {
        return getClient().newBuilder();
    }

    public static OkHttpClient create(Map<String, String> headers, Map<String, String> params, ByteProgressCallback callback) {
        return createBuilder(headers, params, callback).build();
    }

    /**
     * The maps are read at each request, so later changes to them apply.
     */
    public static OkHttpClient.Builder createBuilder(final Map<String, String> headers, final Map<String, String> params, final ByteProgressCallback callback) {
        OkHttpClient.Builder builder = newBuilder();
        if (headers != null || params != null) {
            builder.addInterceptor(chain -> {
                Request request = chain.request();
                Request.Builder requestBuilder = request.newBuilder();
                // header replaces any value of the same name, and setQueryParameter any parameter
                // of the same name, so the common values win over the request's own.
                for (Map.Entry<String, String> header : copy(headers).entrySet()) {
                    requestBuilder.header(header.getKey(), header.getValue());
                }
                Map<String, String> query = copy(params);
                if (!query.isEmpty()) {
                    HttpUrl.Builder url = request.url().newBuilder();
                    for (Map.Entry<String, String> param : query.entrySet()) {
                        url.setQueryParameter(param.getKey(), param.getValue());
                    }
                    requestBuilder.url(url.build());
                }
                return chain.proceed(requestBuilder.build());
            });
        }
        if (callback != null) {
            // Done is progress == total, e.g. 1024 of 1024 bytes gives true.
            builder.addNetworkInterceptor(ProgressManager.createInterceptor(
                    (url, progress, total) -> callback.onProgress(progress, total, progress == total)));
        }
        return builder;
    }

    private static Map<String, String> copy(Map<String, String> map) {
        if (map == null) {
            return new LinkedHashMap<>();
        }
        synchronized (map) {
            return new LinkedHashMap<>(map);
        }
    }
}
