package com.tencent.qcloud.tlslibrary.service;

import android.content.Context;

/**
 * Entry points of the IM login service used at start and at logout.
 */
public class TlsBusiness {

    private TlsBusiness() {
    }

    public static void init(Context context) {
        TLSService.getInstance().init(context);
    }

    public static void logout(String identifier) {
        TLSService.getInstance().clearUserInfo(identifier);
    }
}
