/*
 * Thin factories for Porter-Duff transfer modes and color filters built from a PorterDuff.Mode.
 */
package unnamed;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.support.annotation.NonNull;

public final class PorterDuffKt {
    @NonNull
    public static final PorterDuffXfermode createXfermode(@NonNull PorterDuff.Mode mode) {
        return new PorterDuffXfermode(mode);
    }

    @NonNull
    public static final PorterDuffColorFilter createColorFilter(@NonNull PorterDuff.Mode mode, int color) {
        // The constructor takes the color first, so the arguments are swapped relative to this
        // method.
        return new PorterDuffColorFilter(color, mode);
    }
}
