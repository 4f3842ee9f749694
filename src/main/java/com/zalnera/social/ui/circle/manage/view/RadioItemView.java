/*
 * Selectable card showing a RadioParam's title and summary, driven by RadioGroupView. setChecked
 * switches between two looks: a plain light background with grey text and a hidden tick, or a
 * slightly enlarged card with a drawable background, darker text and a visible tick.
 */
package com.zalnera.social.ui.circle.manage.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnera.social.R;
import com.zalnera.social.bean.RadioParam;

public class RadioItemView extends RelativeLayout implements Checkable {

    private ImageView checkIcon;
    private View background;
    private TextView titleView;
    private TextView summaryView;
    private boolean checked = false;
    private RadioParam data;

    public RadioItemView(Context context) {
        this(context, null);
    }

    public RadioItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context){
        // Inflates into this view, so the views found below are its own children.
        inflate(context, R.layout.view_member_remove_item, this);
        titleView = (TextView) findViewById(R.id.tv_title);
        summaryView = (TextView) findViewById(R.id.tv_summary);
        checkIcon = (ImageView) findViewById(R.id.rbtn_isselected);
        background = findViewById(R.id.layout_selection_bg);
        // Starts with the unchecked background. Text colours stay as the layout sets them until
        // the first real uncheck, because setChecked(false) on a fresh item returns early.
        background.setBackgroundColor(Color.parseColor("#fbfbfb"));
    }

    public RadioParam getData(){
        return data;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        // A call with the current state does nothing, so the animation and colour changes run only
        // on an actual change.
        if (this.checked == checked) return;

        this.checked = checked;
        if (this.checked) {
            checkIcon.setVisibility(VISIBLE);
            // Grows the background 5% over 200ms; unchecking shrinks it back to scale 1 over the
            // same time.
            background.animate()
                    .scaleX(1.05f)
                    .scaleY(1.05f)
                    .setDuration(200)
                    .start();
            background.setBackgroundResource(R.drawable.wits_bottom_bg);
            titleView.setTextColor(Color.rgb(47, 47, 47));
            summaryView.setTextColor(Color.rgb(77, 77, 77));
        } else {
            checkIcon.setVisibility(INVISIBLE);
            background.animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(200)
                    .start();
            titleView.setTextColor(Color.rgb(171, 171, 171));
            summaryView.setTextColor(Color.rgb(171, 171, 171));
            background.setBackgroundColor(Color.parseColor("#fbfbfb"));
        }
    }

    public void setData(RadioParam data) {
        // Null leaves the earlier data and texts in place.
        if (data == null) return;

        this.data = data;
        this.titleView.setText(data.title);
        this.summaryView.setText(data.summary);
    }

    public void setSummary(CharSequence sequence){
        summaryView.setText(sequence);
    }

    @Override
    public void toggle() {
        // Only moves an unchecked item to checked; a checked item stays checked.
        if (!checked) {
            setChecked(!checked);
        }
    }
}
