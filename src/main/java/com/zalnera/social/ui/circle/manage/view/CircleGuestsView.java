/*
 * Bare container that inflates the admins-list layout only when init is called, because neither
 * constructor calls it.
 */
package com.zalnera.social.ui.circle.manage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zalnera.social.R;

public class CircleGuestsView extends RelativeLayout {

    public CircleGuestsView(Context context) {
        this(context, null);
    }

    public CircleGuestsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(Context context) {
        inflate(context, R.layout.view_member_admins, this);
    }
}
