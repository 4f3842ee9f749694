/*
 * Wraps ImageSpan with a baseline-aligned resource constructor and a helper that puts an icon
 * before a label.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.widget.TextView;

/**
 * An icon shown inside a text.
 */
public class IconSpan extends ImageSpan {

    public IconSpan(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }

    public IconSpan(Context context, int resourceId) {
        super(context, resourceId, DynamicDrawableSpan.ALIGN_BASELINE);
    }

    /** Shows the icon, then the text. */
    public static void setTextWithIcon(TextView textView, String text, int iconRes) {
        // The single space is the placeholder the icon draws over. The span covers index 0 to 1
        // and is exclusive, so appended text isn't taken into it, and a second space separates
        // icon and text: "Hot" becomes "  Hot" with the icon on the first char.
        SpannableStringBuilder builder = new SpannableStringBuilder(" ");
        builder.setSpan(new IconSpan(textView.getContext(), iconRes), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(' ').append(text);
        textView.setText(builder);
    }
}
