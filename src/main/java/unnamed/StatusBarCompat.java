/*
 * On Lollipop and later the window draws the status bar background in white or black, as chosen by
 * StatusBarUtils.isDarkModeSupported(); the dark-icon request is made on every API level.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.WindowManager;

/**
 * Status bar of the home screen: a white bar with dark icons (where the system allows them).
 */
public class StatusBarCompat {

    public static void setup(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(StatusBarUtils.isDarkModeSupported() ? Color.WHITE : Color.BLACK);
        }
        StatusBarUtils.setDarkStatusIcon(activity.getWindow(), true);
    }
}
