/*
 * Settings row for one circle: setData puts the circle's name in the inherited title, hides the
 * summary line and sets the switch to the circle's allow_push flag.
 */
package com.zalnera.social.ui.setting.card;

import android.content.Context;
import android.util.AttributeSet;

import com.zalnera.android.basic.widget.SettingSwitchItemView;
import com.zalnera.social.bean.circle.CircleDetail;

public class PushSwitchItemView extends SettingSwitchItemView {

    public PushSwitchItemView(Context context) {
        super(context);
    }

    /**
     * circleDetail must be non-null. This only sets what the row shows, so toggling the switch
     * does not write anything back to allow_push here.
     */
    public void setData(CircleDetail circleDetail) {
        titleView.setText(circleDetail.name);
        summaryView.setVisibility(GONE);
        switchView.setChecked(circleDetail.allow_push);
    }

    public PushSwitchItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PushSwitchItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
