/*
 * Holds one constant key string for the flag about showing the protocol dialog.
 */
package unnamed;

import android.support.annotation.NonNull;

public final class ProtocolPrefs {
    @NonNull
    public static final String SHOW_PROTOCOL_DIALOG_KEY = "KEY_SHOW_PROTOCOL_DAILOG";
}
