/*
 * Describes one link for LinkBuilder: an exact text, a key with a replacement, or a Pattern,
 * styled and given a click listener through chained setters. Each constructor sets either text or
 * pattern and leaves the other null. LinkBuilder reads the package-private fields directly.
 */
package com.zalnera.android.basic.util.link;

import java.util.regex.Pattern;

/**
 * One kind of link for LinkBuilder: a fixed text, a pattern, or a key shown as other text,
 * with its colour, underline, weight and click listener.
 */
public class LinkSpan {

    /** Called with the clicked link's text. */
    public interface OnLinkClickListener {
        void onClick(String text);
    }

    final String text;
    final Pattern pattern;
    /** Shown in place of text, or null to keep text. */
    final String replacement;
    int textColor;
    /**
     * Links are underlined unless setUnderlined(false) is called.
     */
    boolean underlined = true;
    boolean bold;
    OnLinkClickListener clickListener;

    public LinkSpan(String text) {
        // The same as a key with no replacement: the matched text stays as it is.
        this(text, null);
    }

    public LinkSpan(String key, String replacement) {
        this.text = key;
        this.pattern = null;
        this.replacement = replacement;
    }

    public LinkSpan(Pattern pattern) {
        this.text = null;
        this.pattern = pattern;
        this.replacement = null;
    }

    /** 0 keeps the TextView's link colour. */
    public LinkSpan setTextColor(int color) {
        this.textColor = color;
        return this;
    }

    public LinkSpan setUnderlined(boolean underlined) {
        this.underlined = underlined;
        return this;
    }

    public LinkSpan setBold(boolean bold) {
        this.bold = bold;
        return this;
    }

    public LinkSpan setOnClickListener(OnLinkClickListener listener) {
        this.clickListener = listener;
        return this;
    }
}
