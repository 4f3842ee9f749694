/*
 * Passes the tip to ToastUtil to show centred, so an empty tip shows nothing.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;

/**
 * A short tip shown in the middle of the screen.
 */
public class TipToast {

    public static void show(Context context, String tip) {
        ToastUtil.show(tip, Gravity.CENTER);
    }
}
