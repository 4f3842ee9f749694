// Stand-in for the Appsee SDK (not served): session recording and analytics. Plain no-ops that log.
package com.appsee;

import android.util.Log;

public final class Appsee {
    private static final String TAG = "Appsee";

    private Appsee() {
    }

    public static void start(String apiKey) {
        Log.d(TAG, "start (stand-in, nothing is recorded)");
    }

    public static void setUserId(String userId) {
        Log.d(TAG, "setUserId " + userId);
    }

    public static void startScreen(String screenName) {
        Log.d(TAG, "startScreen " + screenName);
    }

    public static void pause() {
        Log.d(TAG, "pause");
    }

    public static void resume() {
        Log.d(TAG, "resume");
    }
}
