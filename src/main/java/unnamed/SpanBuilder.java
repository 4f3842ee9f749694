/*
 * SpannableStringBuilder with chainable appends that attach spans to the text just added, all
 * using one flags value. Every instance method goes through applySpan, so setSpanFlags affects
 * only spans applied afterwards. The static createSpannable helpers ignore that value and always
 * use SPAN_EXCLUSIVE_EXCLUSIVE.
 */
package unnamed;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

public class SpanBuilder extends SpannableStringBuilder {
    private int spanFlags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;

    public SpanBuilder() {
        super("");
    }

    public SpanBuilder(CharSequence text) {
        super(text);
    }

    public SpanBuilder(CharSequence text, Object span) {
        super(text);
        applySpan(span, 0, text.length());
    }

    /**
     * Each span covers the whole initial text, because length() equals text.length() right after
     * super(text).
     */
    public SpanBuilder(CharSequence text, Object... spans) {
        super(text);
        for (Object span : spans)
            applySpan(span, 0, length());
    }

    @Deprecated
    public SpanBuilder appendText(CharSequence text) {
        return append(text);
    }

    /**
     * Returning SpanBuilder instead of the inherited type keeps the span methods available in a
     * chain.
     */
    public SpanBuilder append(CharSequence text) {
        super.append(text);
        return this;
    }

    public SpanBuilder appendWithSpan(CharSequence appendText, Object span) {
        append(appendText);
        // The range is counted back from the new end: "ab" plus "cd" gives a span from 2 to 4.
        applySpan(span, length() - appendText.length(), length());
        return this;
    }

    public SpanBuilder appendWithSpans(CharSequence appendText, Object... spans) {
        append(appendText);
        for (Object span : spans)
            applySpan(span, length() - appendText.length(), length());
        return this;
    }

    /**
     * 附加图片，在字符串以尾为基准插入一个任意字符再覆盖成Span.
     *
     * @param placeHolder 占位字符串
     * @param imageSpan   图片
     */
    public SpanBuilder appendImage(CharSequence placeHolder, ImageSpan imageSpan) {
        // Only the added dot carries the image: "ab" with placeholder "[img]" appends ".[img]" and
        // sets the image on 2 to 3, leaving the placeholder as plain text.
        placeHolder = "." + placeHolder;
        append(placeHolder);
        applySpan(imageSpan, length() - placeHolder.length(), length() - placeHolder.length() + 1);
        return this;
    }

    public SpanBuilder appendMatches(CharSequence subCharSequence, SpanSupplier supplier) {
        int start = 0;
        int index;
        // Searches the whole current text without overlap, so "aaaa" with "aa" gets spans at 0 to
        // 2 and 2 to 4. Each span is a new object from the supplier, because setting the same span
        // object again only moves it.
        while ((index = toString().indexOf(subCharSequence.toString(), start)) != -1) {
            applySpan(supplier.createSpan(), index, index + subCharSequence.length());
            start = index + subCharSequence.length();
        }
        return this;
    }

    /**
     * 设置Span的模式
     */
    public void setSpanFlags(int flags) {
        spanFlags = flags;
    }

    private void applySpan(Object span, int start, int end) {
        setSpan(span, start, end, spanFlags);
    }

    static public SpannableString createSpannable(CharSequence text, Object span) {
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    static public SpannableString createSpannable(CharSequence text, Object... spans) {
        SpannableString spannableString = new SpannableString(text);
        for (Object span : spans)
            spannableString.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public interface SpanSupplier {
        Object createSpan();
    }

}
