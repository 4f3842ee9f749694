// Stand-in for Bugly crashreport_upgrade 1.5.23 (see com.tencent.bugly.Bugly): crash reports.
// Plain: a reported exception is logged, nothing is sent.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public final class CrashReport {
    private static final String TAG = "CrashReport";

    private CrashReport() {
    }

    /**
     * Only logs the flag; the Bugly SDK records it with its reports.
     */
    public static void setIsDevelopmentDevice(Context context, boolean isDevelopmentDevice) {
        Log.d(TAG, "development device: " + isDevelopmentDevice);
    }

    public static void postCatchedException(Throwable throwable) {
        Log.e(TAG, "caught exception", throwable);
    }
}
