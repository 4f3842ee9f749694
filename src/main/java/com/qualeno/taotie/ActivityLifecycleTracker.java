/*
 * Detects when the app moves between foreground and background by counting activities that have
 * started and not yet stopped, using application lifecycle callbacks. start stores the listener
 * and registers the callbacks. The count rising to one fires onForeground, and falling to zero
 * fires onBackground. stop unregisters the same callbacks object, so it removes something only
 * after start.
 */
package com.qualeno.taotie;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ActivityLifecycleTracker {

    public interface ForegroundListener {
        void onForeground();

        void onBackground();
    }

    private ForegroundListener listener;

    private Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        // Lives inside the single callbacks object, so the count carries over when the tracker is
        // stopped and started again.
        private int activityCount = 0;

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            activityCount++;
            // Only the step from zero to one fires. Switching activities inside the app, where the
            // new one starts before the old one stops, moves the count 1, 2, 1 and fires nothing.
            if (activityCount == 1 && listener != null) {
                listener.onForeground();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            activityCount--;
            // The listener is read when the event happens. If it is null, the notification is
            // skipped but the count still changes.
            if (activityCount == 0 && listener != null) {
                listener.onBackground();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    public void start(Application application, ForegroundListener listener) {
        this.listener = listener;
        application.registerActivityLifecycleCallbacks(callbacks);
    }

    public void stop(Application application) {
        application.unregisterActivityLifecycleCallbacks(callbacks);
    }

}
