/*
 * Counts started activities through the Application's lifecycle callbacks, and the app counts as
 * foreground while that count is above zero. init must run with the Application before get returns
 * anything, and later calls to init are ignored. The other lifecycle callbacks are left empty
 * because only start and stop affect the count.
 */
package com.tencent.qcloud.timchat.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells whether the app is in the foreground: some activity of it is started.
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {

    private static Foreground instance;

    private int startedActivities;

    public static void init(Application application) {
        if (instance == null) {
            instance = new Foreground();
            application.registerActivityLifecycleCallbacks(instance);
        }
    }

    /** Null until init. */
    public static Foreground get() {
        return instance;
    }

    public boolean isForeground() {
        return startedActivities > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Example: A starts (1), B starts (2), A stops (1), so the app is still in the foreground;
        // then B stops (0), so it is in the background. Counting starts keeps the answer true
        // while one activity replaces another, since the new one starts before the old one stops.
        startedActivities++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The floor at zero stops a stop without a counted start, such as one from an activity
        // started before init, from driving the count negative.
        if (startedActivities > 0) {
            startedActivities--;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
