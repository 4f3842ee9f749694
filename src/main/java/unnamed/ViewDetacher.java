/*
 * View helpers that accept null: taking a view out of its parent, and estimating its size before
 * or after layout.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * Taking views out of their parent, and their sizes.
 */
public class ViewDetacher {

    public static void removeFromParent(View view) {
        // A null view, or one whose parent is not a ViewGroup (unattached, or the root view), is
        // left as it is.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** {width, height}: the laid out size, else the layout params' fixed size, else 0. */
    public static int[] measureSize(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // MATCH_PARENT and WRAP_CONTENT are negative constants, so Math.max turns them into 0; a
        // view not yet laid out with lp.width 120 gives 120.
        if (width <= 0 && lp != null) width = Math.max(lp.width, 0);
        if (height <= 0 && lp != null) height = Math.max(lp.height, 0);
        return new int[]{width, height};
    }
}
