/*
 * Copies the text into a SpannableStringBuilder and takes each LinkSpan in the order it was added.
 * For each one it finds every occurrence, replaces it with the link's replacement if there is one,
 * and covers it with a ClickSpan. With on(), build() also writes the result back to the TextView
 * and installs TouchableMovementMethod so taps reach the spans; with from(), the text is only
 * returned. A link added later searches the text as earlier links left it.
 */
package com.zalnera.android.basic.util.link;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns the parts of a text that LinkSpans name into clickable, styled links: either in a
 * TextView's own text (on) or in a given text (from).
 */
public class LinkBuilder {

    private final TextView textView;
    private final CharSequence text;
    private final List<LinkSpan> links = new ArrayList<>();

    private LinkBuilder(TextView textView, CharSequence text) {
        this.textView = textView;
        this.text = text;
    }

    /** Links in the TextView's text; build sets the linked text back and makes links clickable. */
    public static LinkBuilder on(TextView textView) {
        // The text is read here, so a setText on the view afterwards is not seen by build.
        return new LinkBuilder(textView, textView.getText());
    }

    public static LinkBuilder from(Context context, CharSequence text) {
        return new LinkBuilder(null, text);
    }

    public LinkBuilder addLink(LinkSpan link) {
        links.add(link);
        return this;
    }

    public LinkBuilder addLinks(List<LinkSpan> links) {
        this.links.addAll(links);
        return this;
    }

    public CharSequence build() {
        // With no text, build returns null and leaves the view untouched.
        if (text == null) return null;
        SpannableStringBuilder result = new SpannableStringBuilder(text);
        for (LinkSpan link : links) {
            apply(result, link);
        }
        if (textView != null) {
            textView.setText(result);
            // Keeps a TouchableMovementMethod that is already installed and replaces any other
            // movement method.
            if (!(textView.getMovementMethod() instanceof TouchableMovementMethod)) {
                textView.setMovementMethod(TouchableMovementMethod.getInstance());
            }
        }
        return result;
    }

    private static void apply(SpannableStringBuilder builder, LinkSpan link) {
        // A plain text is quoted, so regex characters in it match literally.
        Pattern pattern = link.pattern != null ? link.pattern : Pattern.compile(Pattern.quote(link.text));
        // The matcher runs on a snapshot string, so replacements made in builder do not change the
        // positions it reports.
        Matcher matcher = pattern.matcher(builder.toString());
        // Ends of earlier matches move when a key is replaced by text of another length.
        int shift = 0;
        while (matcher.find()) {
            // Example: the key {a} (3 chars) replaced by hello (5 chars). The first match at 0–3
            // becomes 0–5 and shift becomes 2, so a second match found at 10–13 in the snapshot
            // sits at 12–15 in builder.
            int start = matcher.start() + shift;
            int end = matcher.end() + shift;
            if (link.replacement != null) {
                builder.replace(start, end, link.replacement);
                shift += link.replacement.length() - (end - start);
                // The span covers the replacement, not the key's old length.
                end = start + link.replacement.length();
            }
            // Each occurrence gets its own span holding the text shown there, and that text is
            // what the click listener receives.
            builder.setSpan(new ClickSpan(link, builder.subSequence(start, end).toString()),
                    start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /** The span laid on one occurrence of a link. */
    static class ClickSpan extends ClickableSpan {
        private final LinkSpan link;
        private final String clickedText;

        ClickSpan(LinkSpan link, String clickedText) {
            this.link = link;
            this.clickedText = clickedText;
        }

        @Override
        public void onClick(View widget) {
            if (link.clickListener != null) {
                link.clickListener.onClick(clickedText);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // A colour of 0 means unset and falls back to the paint's link colour, so a colour
            // whose int value is 0 cannot be chosen.
            ds.setColor(link.textColor != 0 ? link.textColor : ds.linkColor);
            ds.setUnderlineText(link.underlined);
            ds.setFakeBoldText(link.bold);
        }
    }
}
