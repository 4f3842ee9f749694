/*
 * Inflates its layout beneath 18 dp of top padding and looks up the create label. On devices older
 * than Lollipop, the label's top margin is set to -8 dp, moving it 8 dp up.
 */
package com.zalnera.social.ui.circle.card;

import android.content.Context;
import android.os.Build;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnera.social.R;

import unnamed.DensityUtil;

public class CircleGridFooterCard extends RelativeLayout {

    private FloatingActionButton addButton;
    private TextView createText;

    public CircleGridFooterCard(Context context) {
        this(context, null);
    }

    public CircleGridFooterCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public CircleGridFooterCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.setPadding(0, DensityUtil.dp2px(context, 18f), 0, 0);
        RelativeLayout.inflate(context, R.layout.wits_circle_grid_new_card, this);
        createText = (TextView) findViewById(R.id.txt_create);
        // The cast needs the label's parent in this layout to be a LinearLayout; otherwise a
        // ClassCastException follows.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) createText.getLayoutParams();
            // dp2px converts the negative dp value to pixels for the screen density.
            lp.topMargin = DensityUtil.dp2px(context, -8f);
            createText.setLayoutParams(lp);
        }
    }

}
