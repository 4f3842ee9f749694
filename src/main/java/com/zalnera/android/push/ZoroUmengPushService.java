/*
 * Umeng intent service that parses each pushed message and reports it to Umeng's click tracking;
 * it can be passed to ZoroPush.setIntentServiceClass and forwards nothing to the listener.
 */
package com.zalnera.android.push;

import android.content.Context;
import android.content.Intent;

import com.zalnera.android.basic.logger.Logger;
import com.umeng.message.UTrack;
import com.umeng.message.UmengBaseIntentService;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

/**
 * 服务端消息点击自定义service，拦截处理消息的相关操作
 */
public class ZoroUmengPushService extends UmengBaseIntentService {
    private final static String LOG_TAG = ZoroUmengPushService.class.getName();

    @Override
    protected void onMessage(Context context, Intent intent) {
        super.onMessage(context, intent);
        try {
            Logger.debug(LOG_TAG,"推送消息");
            String message = intent.getStringExtra("body");
            // UMessage needs the body extra to be JSON; a missing or malformed body throws, is
            // caught below, and skips the tracking call.
            final UMessage msg = new UMessage(new JSONObject(message));
            Logger.debug(LOG_TAG,message);
            UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
