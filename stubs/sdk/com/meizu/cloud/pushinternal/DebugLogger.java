// Stand-in for the Meizu push SDK's debug logger: writes to android.util.Log.
package com.meizu.cloud.pushinternal;

import android.util.Log;

public class DebugLogger {
    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
