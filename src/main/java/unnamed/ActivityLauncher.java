/*
 * Forwards an activity and its share info unchanged to PayLauncher.launch.
 */
package unnamed;

import android.app.Activity;

public class ActivityLauncher {
    public static void launch(Activity activity, ShareInfo shareInfo) {
        PayLauncher.launch(activity, shareInfo);
    }
}
