/*
 * Builds Retrofit service proxies from a base URL, with the default headers and query parameters
 * from HttpHeaders. Every overload ends in the five-argument create. That method rejects an empty
 * base URL, gets an OkHttp builder from HttpClientFactory, and adds an RxJava2 call adapter and
 * two converter factories. The overloads that read the static baseUrl throw until setBaseUrl has
 * been called.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;

public class ApiClient {
    /**
     * Public and static, so one value is shared by all callers; it stays null until setBaseUrl
     * runs.
     */
    public static String baseUrl;

    public static void setBaseUrl(String baseUrl) {
        ApiClient.baseUrl = baseUrl;
    }

    public static <T> T create(Class<T> clazz) {
        return create(clazz, baseUrl, HttpHeaders.getHeaders(), HttpHeaders.getParams());
    }

    public static <T> T create(Class<T> clazz, String baseUrl) {
        return create(clazz, baseUrl, HttpHeaders.getHeaders(), HttpHeaders.getParams());
    }

    public static <T> T create(Class<T> clazz, ByteProgressCallback callback) {
        return create(clazz, baseUrl, HttpHeaders.getHeaders(), HttpHeaders.getParams(), callback);
    }

    public static <T> T create(Class<T> clazz, String baseUrl, Map<String, String> headers, Map<String, String> params) {
        return create(clazz, baseUrl, headers, params, null);
    }

    /**
     * A null callback, as the four-argument overload passes, is forwarded to HttpClientFactory as
     * is. Retrofit tries converter factories in the order they are added, so ApiConverterFactory
     * gets the first chance at each type.
     */
    public static <T> T create(Class<T> clazz, String baseUrl, Map<String, String> headers, Map<String, String> params, ByteProgressCallback callback) {
        // Null and the empty string both throw IllegalArgumentException here, before any client is
        // built.
        if (TextUtils.isEmpty(baseUrl)) {
            throw new IllegalArgumentException("baseUrl not be null,please init...");
        }

        okhttp3.OkHttpClient.Builder clientBuilder = HttpClientFactory.createBuilder(headers, params, callback);

        Uri.parse(baseUrl);
        return new retrofit2.Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(clientBuilder.build())
                .addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
                .addConverterFactory(ApiConverterFactory.create())
                .addConverterFactory(ExtraConverterFactory.create())
                .build()
                .create(clazz);
    }

}
