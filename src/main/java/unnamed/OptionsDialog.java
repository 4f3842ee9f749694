/*
 * Shows a two-item list dialog over the given activity and reports the choice to the listener. The
 * listener is read at click time, so it may be set before or after show().
 */
package unnamed;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

/**
 * Options for a blacklisted user: view the profile or remove the user from the blacklist.
 */
public class OptionsDialog {

    private final Activity activity;
    private OptionsListener listener;

    public OptionsDialog(Activity activity) {
        this.activity = activity;
    }

    public void setListener(OptionsListener listener) {
        this.listener = listener;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"查看主页", "移出黑名单"}, (dialog, which) -> {
                    if (listener == null) return;
                    // The first item opens the profile, and any other index removes the user from
                    // the blacklist. With no listener the click does nothing.
                    if (which == 0) {
                        listener.onView();
                    } else {
                        listener.onDelete();
                    }
                })
                .show();
    }
}
