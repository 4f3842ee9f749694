/*
 * Inflates the list's new-card layout into itself and keeps a reference to the create label, with
 * no padding or margin changes.
 */
package com.zalnera.social.ui.circle.card;

import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnera.social.R;

public class CircleListFooterCard extends RelativeLayout {

    private FloatingActionButton addButton;
    private TextView createText;

    public CircleListFooterCard(Context context) {
        this(context, null);
    }

    public CircleListFooterCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors pass null attributes and style 0 down here, so initView runs once
     * per instance.
     */
    public CircleListFooterCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        RelativeLayout.inflate(context, R.layout.wits_circle_list_new_card, this);
        createText = (TextView) findViewById(R.id.txt_create);
    }

}
