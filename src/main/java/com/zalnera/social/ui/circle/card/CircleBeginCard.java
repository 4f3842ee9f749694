/*
 * Inflates the begin-card layout into itself and keeps references to five of its text views.
 * Nothing in the class writes to them after the lookup, so the layout's own content is what
 * appears.
 */
package com.zalnera.social.ui.circle.card;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnera.android.basic.widget.WitsCircleImageView;
import com.zalnera.social.R;

public class CircleBeginCard extends RelativeLayout {

    private TextView circleNameView;
    private WitsCircleImageView avatarView;
    private TextView rankView;
    private TextView categoryView;
    private TextView ownerView;
    private TextView todayCountView;
    private TextView hostView;

    /**
     * The shorter constructors chain to the three-argument one with null attributes and style 0,
     * so initView runs once per instance.
     */
    public CircleBeginCard(Context context) {
        this(context, null);
    }

    public CircleBeginCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public CircleBeginCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // The layout's views become this view's children, which the lookups below search.
        RelativeLayout.inflate(context, R.layout.wits_circle_begin_card, this);
        categoryView = (TextView) findViewById(R.id.category_text);
        circleNameView = (TextView) findViewById(R.id.circle_name_text);
        ownerView = (TextView) findViewById(R.id.myquestion_textview);
        todayCountView = (TextView) findViewById(R.id.added_members_text);
        hostView = (TextView) findViewById(R.id.circle_host_text);
    }

}
