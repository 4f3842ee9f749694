/*
 * Bootstraps the chat stack for the host application. The constructor stores the Application in a
 * static field, which onCreate and getContext both read, so it must run first. onCreate starts
 * foreground tracking, restores the saved log level, starts the IM SDK and TLS layer, and loads
 * the last signed-in identity.
 */
package com.tencent.qcloud.timchat;

import android.app.Application;
import android.content.Context;

import com.tencent.imsdk.TIMLogLevel;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.presentation.business.InitBusiness;
import com.tencent.qcloud.timchat.model.ImUserInfo;
import com.tencent.qcloud.timchat.utils.Foreground;
import com.tencent.qcloud.tlslibrary.service.TLSService;
import com.tencent.qcloud.tlslibrary.service.TlsBusiness;

import unnamed.ComponentName;

@ComponentName(value = "ChatAppDelegate")
public class ChatAppDelegate {

    private static Application context;

    public ChatAppDelegate(Application application) {
        context = application;
    }

    public void onCreate() {
        Foreground.init(context);
        // The log level is kept as a TIMLogLevel ordinal in the "data" preferences, falling back
        // to DEBUG's ordinal when unset.
        int saveloglvl = context.getSharedPreferences("data", Context.MODE_PRIVATE).getInt("loglvl",
                TIMLogLevel.DEBUG.ordinal());
        InitBusiness.start(context, saveloglvl);
        TlsBusiness.init(context);
        // Seeds ImUserInfo with the last TLS user and that user's stored signature, which
        // ChatLogin.userInitAction later reads to log in.
        String id = TLSService.getInstance().getLastUserIdentifier();
        ImUserInfo.getInstance().setId(id);
        ImUserInfo.getInstance().setUserSig(TLSService.getInstance().getUserSig(id));
        TIMManager.getInstance().getSdkConfig().enableCrashReport(false);
    }

    public void onDestory() {

    }

    public static Context getContext() {
        return context;
    }

}
