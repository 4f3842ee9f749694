/*
 * Both static hooks ignore their argument: isInAnalyzerProcess returning false lets a caller's
 * usual startup go on, and install registers nothing.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

/**
 * Stand-in for a memory-leak watcher library (not served): no analyzer process exists, so
 * isInAnalyzerProcess is always false, and install does nothing.
 */
public class LeakWatcher {

    public static boolean isInAnalyzerProcess(Context context) {
        return false;
    }

    public static void install(Application application) {
    }
}
