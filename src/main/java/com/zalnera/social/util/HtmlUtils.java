/*
 * Turns HTML into styled text and pulls image data out of raw HTML with regular expressions. The
 * two htmlToSpannable variants parse with the platform Html class, collapse doubled newlines
 * through ReplaceMatcher, then swap every URLSpan for a clickable span that opens its URL with
 * Router and drop quote bars. The other helpers either scan the HTML string for img tags or
 * restyle spans already in a builder.
 */
package com.zalnera.social.util;

import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.QuoteSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.View;

import com.zalnera.social.R;
import com.qualeno.robin.Router;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AppContextHolder;

public class HtmlUtils {

    /**
     * Converts an HTML-formatted String to a Spannable.
     * @param html The HTML content.
     * @return A Spanned object with the given HTML content.
     */
    public static SpannableStringBuilder htmlToSpannable(String html) {
        SpannableStringBuilder result = new SpannableStringBuilder();
        if (TextUtils.isEmpty(html)) {
            return result;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result.append(Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT));
        } else {
            //noinspection deprecation
            result.append(Html.fromHtml(html));
        }
        // The cast holds because collapseBlankLines returns ReplaceMatcher.replaceAll, whose
        // result is always a SpannableStringBuilder.
        result = (SpannableStringBuilder) collapseBlankLines(result);
        replaceLinkSpans(result, 0, result.length(), true);
        return result;
    }

    /**
     * Returns each whole img tag whose src value is quoted with ' or ", in document order. A null
     * html throws from matcher.
     */
    public static ArrayList<String> findImageTags(String html) {
        ArrayList<String> imageTags = new ArrayList<>();
        Pattern IMAGE_TAG_PATTERN = Pattern.compile("<img[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>");
        Matcher imgMatcher = IMAGE_TAG_PATTERN.matcher(html);

        while (imgMatcher.find()) {
            imageTags.add(imgMatcher.group());
        }
        return imageTags;
    }

    public static ArrayList<String> findImageUrls(String html) {
        ArrayList<String> imageUrls = new ArrayList<>();
        Pattern IMAGE_TAG_PATTERN = Pattern.compile("<img[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>");
        Matcher imgMatcher = IMAGE_TAG_PATTERN.matcher(html);

        while (imgMatcher.find()) {
            // Group 1 is the quoted src value, so <img src="p.png" /> gives p.png.
            imageUrls.add(imgMatcher.group(1)); // include only the url
        }
        return imageUrls;
    }

    /**
     * Converts an HTML-formatted String to a Spannable, preserving links.
     * @param html The HTML content.
     * @return A Spanned object with the given HTML content.
     */
    public static SpannableStringBuilder htmlToSpannableLinks(String html, boolean colorize) {
        SpannableStringBuilder result = new SpannableStringBuilder();
        if (TextUtils.isEmpty(html)) {
            return result;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result.append(Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT));
        } else {
            //noinspection deprecation
            result.append(Html.fromHtml(html));
        }
        result = (SpannableStringBuilder) collapseBlankLines(result);
        replaceLinkSpans(result, 0, result.length(), colorize);
        return result;
    }

    private static void replaceLinkSpans(
            Editable result, int start, int end, boolean colorize) {
        // The spans are fetched into an array before the loop, so removing and adding spans while
        // iterating is allowed. Each URLSpan is replaced by a ClickableSpan over the same range.
        URLSpan[] spans = result.getSpans(start, end, URLSpan.class);
        for (final URLSpan span : spans) {
            int spanStart = result.getSpanStart(span);
            int spanEnd = result.getSpanEnd(span);
            result.removeSpan(span);
            ClickableSpan clickingSpan = new ClickableSpan() {
                @Override public void onClick(View view) {
                    // The captured span supplies its URL at click time, opened through Router with
                    // the clicked view's context.
                    Router.open(view.getContext(), span.getURL());
                }

                @Override public void updateDrawState(TextPaint ds) {
                    // Colours every link with R.color.text_link and turns off the underline.
                    ds.setColor(ContextCompat.getColor(AppContextHolder.getContext(),
                            R.color.text_link));
                    ds.setUnderlineText(false);
                }
            };
            result.setSpan(clickingSpan, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Remove all quote spans
        QuoteSpan[] quoteSpans = result.getSpans(start, end, QuoteSpan.class);
        for (final QuoteSpan span : quoteSpans) {
            int spanStart = result.getSpanStart(span);
            int spanEnd = result.getSpanEnd(span);
            result.removeSpan(span);
        }
    }

    public static String findAttributeValue(String html, String attr) {
        // attr is inserted into the pattern as regex text, and the locale has no effect on %s.
        // Only the first img tag carrying the attribute is read, and because [^>]+ is greedy the
        // last occurrence of attr within that tag wins. No match returns an empty string, not
        // null.
        Pattern ATTRIBUTE_PATTERN = Pattern.compile(String.format(Locale.CHINA, "<img[^>]+%s\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>", attr));
        Matcher localMatcher = ATTRIBUTE_PATTERN.matcher(html);
        if (localMatcher.find()) {
            return localMatcher.group(1);
        }
        return "";
    }

    public static SpannableStringBuilder recolorItalic(SpannableStringBuilder ssb,
            @ColorInt int color) {
        int length = ssb.length();
        StyleSpan[] spans = ssb.getSpans(0, length, StyleSpan.class);
        for (StyleSpan span : spans) {
            // Only spans whose style is exactly ITALIC change; BOLD_ITALIC is left alone. The
            // italic span is removed, so the text loses its slant and gets the colour instead. The
            // builder is changed in place and also returned.
            if (span.getStyle() == Typeface.ITALIC) {
                int start = ssb.getSpanStart(span);
                int end = ssb.getSpanEnd(span);
                ssb.removeSpan(span);
                ssb.setSpan(new ForegroundColorSpan(color), start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return ssb;
    }

    public static CharSequence collapseBlankLines(CharSequence textIn) {
        // Matches don't overlap, so "a\n\nb" becomes "a\nb", but three newlines become two, not
        // one.
        String any = "\n\n";
        String collapsed = "\n";
        return ReplaceMatcher.replaceAll(textIn, any, collapsed);
    }

    /**
     * The HTML as text, with the text inside each &lt;tag&gt;...&lt;/tag&gt; (e.g. the search
     * server's keyword marks) in the given colour.
     */
    public static CharSequence fromHtmlWithColorTag(String html, final String tag, @ColorInt final int color) {
        if (TextUtils.isEmpty(html)) {
            return "";
        }
        //noinspection deprecation
        return Html.fromHtml(html, null, (opening, name, output, reader) -> {
            // Html passes only tags it does not handle itself to this handler, so tag must be a
            // name it does not know.
            if (!name.equalsIgnoreCase(tag)) {
                return;
            }
            if (opening) {
                // The opening tag leaves a zero-length marker span, flagged SPAN_MARK_MARK, at the
                // current end of the output.
                output.setSpan(new ForegroundColorSpan(color), output.length(), output.length(), Spanned.SPAN_MARK_MARK);
            } else {
                ForegroundColorSpan[] marks = output.getSpans(0, output.length(), ForegroundColorSpan.class);
                for (ForegroundColorSpan mark : marks) {
                    // On the closing tag each marker, recognised by its flag, becomes a real
                    // colour span from where the tag opened to the current end; with tag "hl",
                    // "x<hl>yz</hl>" colours "yz", positions 1 to 3.
                    if (output.getSpanFlags(mark) == Spanned.SPAN_MARK_MARK) {
                        int start = output.getSpanStart(mark);
                        output.removeSpan(mark);
                        output.setSpan(new ForegroundColorSpan(color), start, output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        });
    }
}
