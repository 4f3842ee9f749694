/*
 * Thin wrappers over TextUtils, a count formatter in units of ten thousand, and a case-insensitive
 * highlighter.
 */
package unnamed;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

/**
 * Text checks, counts for display and keyword highlighting.
 */
public class StringUtil {

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }

    /** A count as shown in lists: 9999 as "9999", 12345 as "1.2万", 10000 as "1万". */
    public static String formatCount(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        // This truncates rather than rounds: 19999 gives 19 tenths and shows as "1.9万".
        int tenths = count / 1000;
        // A whole number of ten thousands drops the decimal: 20500 gives 20 tenths and shows as
        // "2万".
        return tenths % 10 == 0 ? tenths / 10 + "万" : tenths / 10 + "." + tenths % 10 + "万";
    }

    /** The text with every occurrence of keyword (ignoring case) in the given colour. */
    public static CharSequence highlight(String text, String keyword, int color) {
        if (text == null) return "";
        SpannableString result = new SpannableString(text);
        if (TextUtils.isEmpty(keyword)) return result;
        // Both texts are lowercased so the match ignores case, while the spans are set on the
        // original text.
        String lower = text.toLowerCase();
        String key = keyword.toLowerCase();
        int from = lower.indexOf(key);
        while (from >= 0) {
            result.setSpan(new ForegroundColorSpan(color), from, from + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes after each match, so matches never overlap: "aa" in "aaa" colours
            // only the first two characters.
            from = lower.indexOf(key, from + key.length());
        }
        return result;
    }
}
