/*
 * Adds a thumb-width getter to the compat SeekBar so callers can line views up with the thumb.
 */
package com.zalnera.android.basic.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;

/**
 * SeekBar that tells the width of its thumb (callers place labels over the thumb).
 */
public class SeekBarCompat extends AppCompatSeekBar {

    public SeekBarCompat(Context context) {
        super(context);
    }

    public SeekBarCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getThumbSize() {
        Drawable thumb = getThumb();
        // The thumb's intrinsic width in pixels, or 0 when there is no thumb; a drawable without
        // an intrinsic width reports -1.
        return thumb == null ? 0 : thumb.getIntrinsicWidth();
    }
}
