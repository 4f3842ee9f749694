package unnamed;

import android.app.Activity;

import com.zalnera.android.basic.messagecenter.MessageCenter;

/**
 * The policy notice gate of the splash screen: once the notice is dismissed it is acknowledged
 * for good (KEY_SHOW_PROTOCOL_DAILOG), and the start message 8 is put again so that the splash
 * screen, which waits for it, now goes on.
 */
public class PolicyNotice {

    public static void onDialogDismissed(Activity activity) {
        PreferenceStore.putBoolean("KEY_SHOW_PROTOCOL_DAILOG", true);
        if (activity.isFinishing()) return;
        MessageCenter.getInstance().put(8, true);
    }
}
