/*
 * A RelativeLayout subclass whose three constructors pass straight to the superclass. Its only
 * addition is the public dispatchEnabled flag, which starts false and callers can set directly.
 */
package com.zalnera.social.ui.circle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CustomDispatchTouchRLayout extends RelativeLayout {
    public boolean dispatchEnabled = false;

    public CustomDispatchTouchRLayout(Context context) {
        super(context);
    }

    public CustomDispatchTouchRLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomDispatchTouchRLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
