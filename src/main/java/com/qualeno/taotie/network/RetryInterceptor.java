/*
 * Repeats a request while the response is not 2xx, up to maxRetries extra attempts.
 */
package com.qualeno.taotie.network;

import com.qualeno.taotie.Logger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RetryInterceptor implements Interceptor {

    public int maxRetries = 0;
    /**
     * Not used for counting; retries are counted per request in intercept.
     */
    private int retryCount;

    public RetryInterceptor(int maxRetries) {
        retryCount = 0;
        this.maxRetries = maxRetries;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = null;
        int retryCount = 0;
        Request request = chain.request();
        Logger.logWarning("retryNum(normal)=" + retryCount);
        response = chain.proceed(request);
        // With maxRetries 3 and every reply a 500, the request is sent 4 times and the fourth
        // response is returned. An IOException from proceed is not retried; it propagates to the
        // caller.
        while (!response.isSuccessful() && retryCount < this.maxRetries) {
            retryCount++;
            Logger.logWarning("retryNum=" + retryCount);
            // Each discarded response is closed before the next attempt so its connection is
            // released.
            response.close();
            response = chain.proceed(request);
        }
        return response;
    }

}
