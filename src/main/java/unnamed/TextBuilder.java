/*
 * Appends value-and-label pairs to one SpannableStringBuilder and styles only the value part;
 * build hands back that same builder, not a copy.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;

/**
 * Builds label texts of a value and its name, e.g. "12 成员" with the value in bold.
 */
public class TextBuilder {

    private final SpannableStringBuilder builder = new SpannableStringBuilder();

    public TextBuilder(Context context) {
    }

    public TextBuilder append(String value, String label) {
        int start = builder.length();
        // A null value appends nothing, so only the label is added.
        builder.append(value == null ? "" : value);
        // The span runs from start to the current length, which is the value alone: appending "12"
        // and then " 成员" to an empty builder makes positions 0 to 2 bold.
        builder.setSpan(new StyleSpan(Typeface.BOLD), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(label);
        return this;
    }

    /** The same, with the value at valueSizeSp. */
    public TextBuilder append(String value, String label, int valueSizeSp) {
        int start = builder.length();
        append(value, label);
        // start is read before the inner append, so the size span covers the same range as the
        // bold span; the true flag gives the size in dp.
        builder.setSpan(new AbsoluteSizeSpan(valueSizeSp, true), start, start + (value == null ? 0 : value.length()),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public CharSequence build() {
        return builder;
    }
}
