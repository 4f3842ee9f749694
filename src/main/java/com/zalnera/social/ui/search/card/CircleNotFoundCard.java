/*
 * An empty-state view: it inflates its layout into itself and exposes a single text view.
 * setMessage replaces that view's text and returns the card, so the call can be chained after
 * construction.
 */
package com.zalnera.social.ui.search.card;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnera.social.R;

public class CircleNotFoundCard extends LinearLayout {


    public TextView messageView;

    public CircleNotFoundCard(Context context) {
        this(context, null);
    }

    public CircleNotFoundCard setMessage(String msg) {
        messageView.setText(msg);
        return this;
    }

    public CircleNotFoundCard(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        CircleNotFoundCard.inflate(context, R.layout.view_circle_empty, this);
        // messageView is set only after the layout is inflated; setMessage depends on this lookup
        // having run.
        messageView = (TextView) findViewById(R.id.tv);
    }
}
