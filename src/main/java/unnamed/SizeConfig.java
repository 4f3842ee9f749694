package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen density and the two image widths images are fitted to (ImageUrls.fitSize): a third of
 * the screen for thumbnails and the whole screen width.
 */
public class SizeConfig {
    public static float density = 1f;
    public static int smallSize;
    public static int largeSize;

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        density = metrics.density;
        largeSize = Math.min(metrics.widthPixels, metrics.heightPixels);
        smallSize = largeSize / 3;
    }
}
