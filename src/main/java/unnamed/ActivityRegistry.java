/*
 * A static helper whose unregister removes the given activity from the single shared ActivityStack
 * instance.
 */
package unnamed;

import android.app.Activity;

/**
 * Drops a closing activity from the app's activity stack.
 */
public final class ActivityRegistry {

    private ActivityRegistry() {
    }

    public static void unregister(Activity activity) {
        ActivityStack.getInstance().remove(activity);
    }
}
