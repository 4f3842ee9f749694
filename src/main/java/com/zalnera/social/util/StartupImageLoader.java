package com.zalnera.social.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnera.social.R;

import io.reactivex.Prn;
import unnamed.ApiClient;
import unnamed.QrCodeApi;
import unnamed.QrCodeGenerator;
import unnamed.ResponseMapper;
import unnamed.SchedulerProvider;
import unnamed.SchedulerProvider2;

public class StartupImageLoader {
    /**
     * Fetches a QR payload, reads its "uri" field, and renders that as a QR bitmap with the
     * launcher icon as its logo. The work runs on the io scheduler and the result is delivered on
     * the main thread.
     */
    public static Prn<Bitmap> loadStartupImage(Context context, String qrcodeUrl){
        return ApiClient.create(QrCodeApi.class).fetchQrCode(qrcodeUrl)
                .a(new ResponseMapper(false))
                .v(s -> {
                    JSONObject resp = JSON.parseObject(s);
                    return QrCodeGenerator.Builder.create().setContent(resp.getString("uri"))
                            .setLogoResource(context.getResources(), R.mipmap.ic_launcher)
                            .build();
                })
                .c(SchedulerProvider2.io())
                .a(SchedulerProvider.mainThread());
    }
}
