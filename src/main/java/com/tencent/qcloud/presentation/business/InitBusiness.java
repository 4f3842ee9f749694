/*
 * Builds the IM SDK config from Constant.SDK_APPID and the chosen log level, then initialises the
 * SDK with it; the private constructor leaves only static use.
 */
package com.tencent.qcloud.presentation.business;

import android.content.Context;

import com.tencent.imsdk.TIMLogLevel;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.qcloud.sdk.Constant;

/**
 * Starts the IM SDK once per process, before any login.
 */
public class InitBusiness {

    private InitBusiness() {
    }

    /**
     * @param logLevel ordinal of the TIMLogLevel to log at
     */
    public static void start(Context context, int logLevel) {
        // logLevel must lie from 0 to the number of TIMLogLevel values minus one, or the array
        // lookup throws before init is reached.
        TIMSdkConfig config = new TIMSdkConfig(Constant.SDK_APPID)
                .setLogLevel(TIMLogLevel.values()[logLevel]);
        TIMManager.getInstance().init(context, config);
    }
}
