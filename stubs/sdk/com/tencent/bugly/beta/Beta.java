// Stand-in for Bugly crashreport_upgrade 1.5.23 (see com.tencent.bugly.Bugly): upgrades and
// hot-fix patches. Plain: no patch is installed.
package com.tencent.bugly.beta;

import android.util.Log;

public final class Beta {
    private Beta() {
    }

    public static void installTinker() {
        Log.d("Bugly", "installTinker (stand-in, no hot-fix patches)");
    }
}
