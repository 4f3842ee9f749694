/*
 * Fetches a response from qrcodeUrl, reads its "uri" JSON field and renders it as a QR code bitmap
 * with the launcher icon as logo. The request and mapping run on the io scheduler and the bitmap
 * arrives on the main thread; nothing runs until the Observable is subscribed.
 */
package com.zalnera.social.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnera.social.R;

import io.reactivex.Observable;
import unnamed.ApiClient;
import unnamed.QrCodeApi;
import unnamed.QrCodeGenerator;
import unnamed.RequestTransformer;
import unnamed.SchedulerProvider;

public class StartupImageLoader {
    public static Observable<Bitmap> loadStartupImage(Context context, String qrcodeUrl){
        return ApiClient.create(QrCodeApi.class).fetchQrCode(qrcodeUrl)
                .compose(new RequestTransformer<String>(false))
                .map(s -> {
                    JSONObject resp = JSON.parseObject(s);
                    return QrCodeGenerator.Builder.create().setContent(resp.getString("uri"))
                            .setLogoResource(context.getResources(), R.mipmap.ic_launcher)
                            .build();
                })
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.mainThread());
    }
}
