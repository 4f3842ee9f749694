/*
 * Static view shortcuts, plus a builder that holds the view it is given.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

/**
 * Small view helpers, and the builder of a view's skeleton screen (see ShimmerWrapper for lists).
 */
public class ViewHelper {

    /** Sets the text with the icon on its left. */
    public static void setTextAndDrawable(TextView textView, String text, int drawableRes) {
        textView.setText(text);
        // Resource id 0 means no drawable, so the top, right and bottom slots are cleared and the
        // icon keeps its intrinsic size.
        textView.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
    }

    public static class ViewHelperBuilder {
        private final View view;

        public ViewHelperBuilder(View view) {
            this.view = view;
        }
    }
}
