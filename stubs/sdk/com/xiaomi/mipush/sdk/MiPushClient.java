// Stand-in for the Xiaomi push SDK's MiPushClient (no Xiaomi push service here).
// registerPush only records the request: the regId comes from Xiaomi's server, so no register
// result is reported and no token is made up.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    private static String registeredAppId;

    public static void registerPush(Context context, String appId, String appKey) {
        registeredAppId = appId;
    }

    /** The appId of the last registerPush call, or null. */
    public static String getRegisteredAppId() {
        return registeredAppId;
    }
}
