package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * View size helpers.
 */
public class ViewDetacher {

    /**
     * The view's size: its laid-out size, else the fixed size of its layout params, else its
     * measured size; {0, 0} when none is known.
     */
    public static int[] measureSize(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if ((width <= 0 || height <= 0) && params != null) {
            width = params.width;
            height = params.height;
        }
        if (width <= 0 || height <= 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            width = view.getMeasuredWidth();
            height = view.getMeasuredHeight();
        }
        return new int[]{Math.max(width, 0), Math.max(height, 0)};
    }
}
