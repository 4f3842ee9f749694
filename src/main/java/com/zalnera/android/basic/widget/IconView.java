/*
 * Gives a TextView the icon font so icon glyph strings draw as icons. All constructors end in the
 * three-argument one, which asks iconTypeface for the font and applies it only when one came back,
 * keeping the style of the typeface already in place.
 */
package com.zalnera.android.basic.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import unnamed.FontCache;

/**
 * TextView that draws the app's icon glyphs (R.string.icon_*) with the icon font from assets; the
 * default typeface is kept when the font asset is absent.
 */
public class IconView extends AppCompatTextView {

    static final String ICON_FONT = "witsiconfont/iconfont.ttf";

    public IconView(Context context) {
        this(context, null);
    }

    public IconView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public IconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Typeface typeface = iconTypeface(context);
        if (typeface != null) {
            // Keeps the style (bold, italic) of the typeface that the style or attributes set, and
            // uses NORMAL when there is none.
            setTypeface(typeface, getTypeface() == null ? Typeface.NORMAL : getTypeface().getStyle());
        }
    }

    /**
     * Returns null instead of throwing when the load throws a RuntimeException, so the view still
     * builds with its default typeface.
     */
    static Typeface iconTypeface(Context context) {
        try {
            return FontCache.Companion.loadTypeface(ICON_FONT, context);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
