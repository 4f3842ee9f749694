/*
 * Extends LinkMovementMethod so that it handles only touches that hit a ClickableSpan. linkAt maps
 * a touch to a text offset and looks up the span there. LinkConsumableTextView uses linkAt too, to
 * decide whether to take a touch at all.
 */
package com.zalnera.android.basic.util.link;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Clicks on the links of a text: a tap on a link runs it; other touches are not taken.
 */
public class TouchableMovementMethod extends LinkMovementMethod {

    /**
     * One shared instance, created on the first getInstance call; it keeps no state of its own for
     * each view.
     */
    private static TouchableMovementMethod instance;

    public static TouchableMovementMethod getInstance() {
        if (instance == null) {
            instance = new TouchableMovementMethod();
        }
        return instance;
    }

    /** The link under the touch, or null. */
    static ClickableSpan linkAt(TextView widget, Spannable text, MotionEvent event) {
        Layout layout = widget.getLayout();
        if (layout == null) return null;
        // Turns view coordinates into layout coordinates: subtracts the total padding (compound
        // drawables included) and adds the scroll.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        int line = layout.getLineForVertical(y);
        // A touch beside a line's text, before its start or past its end, is not a link, even
        // though getOffsetForHorizontal would clamp it to the nearest character.
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) return null;
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] spans = text.getSpans(offset, offset, ClickableSpan.class);
        // When spans overlap at the offset, the first one returned wins.
        return spans.length > 0 ? spans[0] : null;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (linkAt(widget, buffer, event) == null) {
            // Returning false leaves the touch to other handling instead of consuming it here.
            return false;
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
