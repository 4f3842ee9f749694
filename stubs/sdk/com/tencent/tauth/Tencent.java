// Stand-in for the QQ SDK's entry point (sign-in and Qzone share). The QQ app is not here: single
// sign-on is reported unsupported, and a login or share request is answered "cancelled" through the
// listener. No QQ screen is ever started, so no activity result belongs to it.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public boolean isSupportSSOLogin(Activity activity) {
        return false;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        listener.onCancel();
        return 0;
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        listener.onCancel();
    }

    /** Returns whether the result came from a QQ request; none is ever started here. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    /**
     * Empty, so the listener is never called here; in the QQ SDK this passes the result data on to
     * the listener.
     */
    public static void handleResultData(Intent data, IUiListener listener) {
    }
}
