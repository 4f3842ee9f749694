/*
 * Builds a white panel in code: a grey description above a vertical RadioGroup whose buttons
 * addItem creates with the caller's ids. The group's own listener passes the user's checks on to
 * the callback. select checks a button while the callback is detached, so setting the initial
 * value is not reported back.
 */
package com.zalnera.android.basic.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatRadioButton;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

/**
 * A settings choice: a description over a list of options of which one is checked. Each option's
 * id is the value it stands for, and the callback gets the id of the option the user checks.
 */
public class SwitchGroup extends LinearLayout {

    private final TextView descView;
    private final RadioGroup radioGroup;
    private RadioGroup.OnCheckedChangeListener callback;

    public SwitchGroup(Context context) {
        this(context, null);
    }

    public SwitchGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // 15dp in pixels, rounded; the description gets half of that below it.
        int padding = Math.round(15 * getResources().getDisplayMetrics().density);
        descView = new TextView(context);
        descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        descView.setTextColor(Color.parseColor("#999999"));
        descView.setPadding(padding, padding, padding, padding / 2);
        addView(descView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        radioGroup = new RadioGroup(context);
        radioGroup.setOrientation(VERTICAL);
        radioGroup.setPadding(padding, 0, padding, 0);
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Skips -1, which RadioGroup reports when the check is cleared, so the callback only
            // sees option ids.
            if (callback != null && checkedId != -1) callback.onCheckedChanged(group, checkedId);
        });
        addView(radioGroup, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setDesc(String desc) {
        descView.setText(desc);
        // An empty or null description hides the view, so no blank padded strip shows.
        descView.setVisibility(TextUtils.isEmpty(desc) ? GONE : VISIBLE);
    }

    public void addItem(String label, int id) {
        AppCompatRadioButton button = new AppCompatRadioButton(getContext());
        // The id is what select matches and what the callback reports.
        button.setId(id);
        button.setText(label);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Fixed row height of 48dp, in pixels.
        int height = Math.round(48 * getResources().getDisplayMetrics().density);
        radioGroup.addView(button, new RadioGroup.LayoutParams(LayoutParams.MATCH_PARENT, height));
    }

    /** Checks the option with this id without telling the callback. */
    public void select(int id) {
        // check notifies listeners before it returns, so the forwarding lambda sees a null
        // callback and stays silent; the callback is put back afterwards.
        RadioGroup.OnCheckedChangeListener listener = callback;
        callback = null;
        radioGroup.check(id);
        callback = listener;
    }

    public void setCallback(RadioGroup.OnCheckedChangeListener callback) {
        this.callback = callback;
    }
}
