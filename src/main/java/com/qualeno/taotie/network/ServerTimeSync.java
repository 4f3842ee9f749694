/*
 * Estimates the gap between server and local clocks from one GET to the time endpoint. The request
 * goes through the uploader's shared client, so it passes through the same interceptors and
 * retries, and its status overwrites the uploader's stored code.
 */
package com.qualeno.taotie.network;

import com.qualeno.taotie.entity.TimeEntity;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import unnamed.ResponseParser;

public class ServerTimeSync {

    /**
     * 服务器时间与本地时间的偏移量，直接加在本地时间戳上使用。
     */
    public static long serverTimeOffset;


    public static void syncServerTime() {
        // Taken before sending, so the round trip can be split in half below.
        final long startTime = System.currentTimeMillis();
        // Sync time with server
        Request request = new Request.Builder()
                .url(Endpoints.baseUrl + "/time")
                .get()
                .build();
        EventUploader.getInstance().getClient()
                .newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        EventUploader.getInstance().updateResponse(response);
                        // Any status other than 200 leaves the offset unchanged, and request
                        // failures are only printed.
                        if (!EventUploader.getInstance().isSuccess())
                            return;

                        TimeEntity entity = ResponseParser.parseTime(response.body() != null ? response.body().string() : "");
                        // Treats the server time as taken halfway through the round trip. For
                        // example, sent at 1 000, answered at 1 200 with server time 1 600: the
                        // midpoint is 1 100 and the offset is 500.
                        long midTime = (startTime + System.currentTimeMillis()) / 2;
                        serverTimeOffset = entity.time - midTime;
                    }
                });
    }
}
