package com.zalnera.social.util;

import android.os.Parcel;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Regex replace that keeps spans, working on the CharSequence instead of a String.
 */
public class ReplaceMatcher {

    /**
     * Mimicks String.replaceAll, but takes and returns CharSequences. This is preferable to
     * String since CharSequences represent richly formattable text.
     * @param textIn The source text.
     * @param anyRegexp Pattern to search for to replace any occurrence of it with
     *                  replacementIn.
     * @param replacementIn The text to replace anyRegexp with if it is found.
     * @return The result of replacing all occurrences of anyRegexp in textIn with
     *               replacementIn.
     */
    public static CharSequence replaceAll(CharSequence textIn, String anyRegexp,
            CharSequence replacementIn) {
        Pattern p = Pattern.compile(anyRegexp);
        Matcher m = p.matcher(textIn);
        return new ReplaceMatcher(textIn, m, replacementIn).doReplace();
    }

    /**
     * Removes newlines and spaces from the beginning and end of a CharSequence.
     * @param textIn The source text.
     * @return The text without any newlines or spaces at its beginning or end.
     */
    public static CharSequence trimNewlines(CharSequence textIn) {
        // Scans backward past trailing newlines and spaces; if all characters are blank, maxTrim
        // ends at -1.
        int iterator = textIn.length() - 1;
        // Trim right
        while (iterator >= 0
                && (textIn.charAt(iterator) == '\n' || textIn.charAt(iterator) == ' ')) {
            iterator--;
        }
        int maxTrim = iterator;
        // Trim left
        iterator = 0;
        int trimLeft = 0;
        while (iterator < textIn.length()
                && (textIn.charAt(iterator) == '\n' || textIn.charAt(iterator) == ' ')) {
            trimLeft = iterator;
            iterator++;
        }
        // An all-blank input runs the left scan to the end; the start is then pulled back, and the
        // check below still returns an empty result.
        if (iterator >= textIn.length()) {
            iterator = trimLeft;
        }
        // For example, "  a\n" gives start 2 and maxTrim 2, so the result is "a".
        if (iterator >= maxTrim + 1) return "";
        return textIn.subSequence(iterator, maxTrim + 1);
    }

    /**
     * Counts the number of occurrences of the given regex in the given CharSequence.
     * @param textIn The text to search in.
     * @param anyRegexp The pattern to search for.
     * @return The number of occurrences of the regex in the text.
     */
    public static int countMatches(CharSequence textIn, String anyRegexp) {
        Pattern p = Pattern.compile(anyRegexp);
        Matcher m = p.matcher(textIn);
        int count = 0;
        while (m.find()) {
            count++;
        }
        return count;
    }

    private final CharSequence source;
    private final CharSequence replacement;
    private final Matcher matcher;
    private final boolean replacementIsSpannable;
    private int position;

    private ReplaceMatcher(CharSequence sourceIn, Matcher matcherIn,
            CharSequence replacementIn) {
        source = sourceIn;
        replacement = replacementIn;
        matcher = matcherIn;
        position = 0;
        // Only spannable replacements are copied for each match, since one span object can't sit
        // at several places in the builder.
        replacementIsSpannable = replacementIn instanceof Spannable;
    }

    private void appendReplacement(SpannableStringBuilder out) {
        // Copies the text between the previous match and this one, keeping its spans.
        out.append(source.subSequence(position, matcher.start()));
        out.append(replacementIsSpannable
                ? copyCharSequence(replacement)
                : replacement);
        position = matcher.end();
    }

    private CharSequence doReplace() {
        SpannableStringBuilder result = new SpannableStringBuilder();
        while (matcher.find()) {
            appendReplacement(result);
        }
        return appendTail(result);
    }

    /**
     * Must be called after the last find; it adds everything from the final match end onward.
     */
    public SpannableStringBuilder appendTail(SpannableStringBuilder result) {
        result.append(source.subSequence(position, source.length()));
        return result;
    }

    /**
     * Copying through a Parcel makes new span objects for each inserted copy.
     */
    private CharSequence copyCharSequence(CharSequence replaceIn) {
        Parcel p = Parcel.obtain();
        try {
            // Data position is rewound to 0 before reading so the read starts at what was written.
            TextUtils.writeToParcel(replaceIn, p, 0);
            p.setDataPosition(0);
            return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(p);
        } finally {
            p.recycle();
        }
    }

}
