/*
 * init must run before the static fields are read; until then density is 1 and both sizes are 0.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen's density and the two preset image sizes (pixels) that image urls are fitted to:
 * small, a third of the screen width, and large, the screen width.
 */
public class SizeConfig {

    public static float density = 1f;
    public static int smallSize;
    public static int largeSize;

    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        density = dm.density;
        // This is the shorter screen side, so a 1080x1920 portrait screen gives 1080 here and, by
        // integer division, 360 for smallSize.
        largeSize = Math.min(dm.widthPixels, dm.heightPixels);
        smallSize = largeSize / 3;
    }
}
