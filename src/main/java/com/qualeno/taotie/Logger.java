/*
 * Static log gate. Only logError writes anything, to the Android error log under one tag and only
 * while enabled is true. The info, warning and verbose methods return without logging.
 */
package com.qualeno.taotie;

import android.util.Log;

public class Logger {
    private static final String TAG = "Taotie";
    public static boolean enabled = false;

    public static void logInfo(String message) {
        return;
    }

    public static void logError(String message) {
        if (enabled) {
            Log.e(TAG, message);
        }
    }

    public static void logWarning(String message) {
        return;
    }

    public static void logVerbose(String message) {
        return;
    }
}
