/*
 * Hands a touch to the usual TextView handling only when it lands on a ClickableSpan, which
 * TouchableMovementMethod.linkAt finds. Any other touch returns false, so the view around it can
 * take it.
 */
package com.zalnera.android.basic.util.link;

import android.content.Context;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A TextView that takes only the touches on its links, so that a tap elsewhere reaches the
 * view around it (e.g. a list item's click).
 */
public class LinkConsumableTextView extends TextView {

    public LinkConsumableTextView(Context context) {
        super(context);
    }

    public LinkConsumableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinkConsumableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaxLineNumber(int maxLines) {
        setMaxLines(maxLines);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getText() instanceof Spannable
                && TouchableMovementMethod.linkAt(this, (Spannable) getText(), event) != null) {
            return super.onTouchEvent(event);
        }
        // Returning false on ACTION_DOWN means this view gets no further events of that gesture,
        // so a press that starts away from a link never clicks one.
        return false;
    }
}
