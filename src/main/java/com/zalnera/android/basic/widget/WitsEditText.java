/*
 * An EmojiEditText subclass whose three constructors only pass their arguments to the superclass,
 * adding no behavior of its own.
 */
package com.zalnera.android.basic.widget;

import android.content.Context;
import android.support.text.emoji.widget.EmojiEditText;
import android.util.AttributeSet;

public class WitsEditText extends EmojiEditText {
    public WitsEditText(Context context) {
        super(context);
    }

    public WitsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WitsEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
