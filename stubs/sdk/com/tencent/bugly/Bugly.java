// Stand-in for Bugly crashreport_upgrade 1.5.23 (served, but its Beta.installTinker needs Tinker,
// which its POM does not bring): crash reporting and upgrades. Plain: it logs, nothing is sent.
package com.tencent.bugly;

import android.content.Context;
import android.util.Log;

public final class Bugly {
    private Bugly() {
    }

    public static synchronized void init(Context context, String appId, boolean isDebug) {
        Log.d("Bugly", "init " + appId + " debug=" + isDebug + " (stand-in, nothing is reported)");
    }
}
