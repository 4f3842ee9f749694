/*
 * Builds a settings row with a title, an optional summary line, a SwitchCompat and an under-line,
 * all configured from styled attributes in the constructor. The checked state lives in the switch
 * itself; the class keeps the last listener given to setOnCheckedChangeListener so
 * setCheckedInternal can detach it for a silent change and attach it again afterwards.
 */
package com.zalnera.android.basic.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnera.android.basic.R;

import unnamed.DensityUtil;

public class SettingSwitchItemView extends RelativeLayout {
	protected TextView titleView;
	protected TextView summaryView;
	protected SwitchCompat switchView;

	private String title;
	private String summary;
	private View line;

	/**
	 * Last listener set through setOnCheckedChangeListener; null until one is set, and attached
	 * again after every setCheckedInternal call.
	 */
	CompoundButton.OnCheckedChangeListener onCheckedChangeListener;

	public SettingSwitchItemView(Context context) {
		this(context, null);
	}
	
	public SettingSwitchItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public SettingSwitchItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Inflated before the attributes are read, since the values are applied straight to the
		// child views.
		inflate(context, R.layout.view_setting_switch_item, this);
        titleView = (TextView) findViewById(R.id.tv_setting_title);
        summaryView = (TextView) findViewById(R.id.tv_setting_summary);
		switchView = (SwitchCompat) findViewById(R.id.setting_switch);
		line = findViewById(R.id.line);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SettingSwitchItemView);
        title = ta.getString(R.styleable.SettingSwitchItemView_settingSwitchTitle);
        summary = ta.getString(R.styleable.SettingSwitchItemView_settingSwitchSummary);
        boolean checked = ta.getBoolean(R.styleable.SettingSwitchItemView_settingSwitchChecked, false);
	    boolean underLine = ta.getBoolean(R.styleable.SettingSwitchItemView_settingSwitchUnderLine, true);
	    boolean underLineAlign = ta.getBoolean(R.styleable.SettingSwitchItemView_settingSwitchUnderLineAlign, false);
        ta.recycle();

        titleView.setText(title);
        // A missing or empty summary hides the summary view instead of showing blank text.
        if (TextUtils.isEmpty(summary)) {
            summaryView.setVisibility(View.GONE);
        } else {
            summaryView.setVisibility(View.VISIBLE);
            summaryView.setText(summary);
        }

        // No listener is attached yet, so the initial state from the attributes fires no callback.
        setChecked(checked);

        line.setVisibility(underLine ? View.VISIBLE : View.GONE);
        // With alignment on, the line is inset on both sides by the value DensityUtil.dp2px
        // returns for 15.
        if (underLineAlign) {
            int margin = DensityUtil.dp2px(context, 15.0F);
            LayoutParams lp = (LayoutParams)line.getLayoutParams();
            lp.leftMargin = margin;
            lp.rightMargin = margin;
        }
	}

	public boolean isChecked() {
		return switchView.isChecked();
	}

    /**
     * Re-applies the switch's current state through setCheckedInternal, with or without the
     * listener attached.
     */
    public void refreshCheckedState(boolean notify) {
	    setCheckedInternal(isChecked(), notify);
    }

    /**
     * Calls straight through to the switch, so an attached listener is notified when the state
     * changes.
     */
    public void setChecked(boolean isChecked) {
        switchView.setChecked(isChecked);
    }

	public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
		this.onCheckedChangeListener = onCheckedChangeListener;
        switchView.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    /**
     * With notify false the listener is removed for the setChecked call, so the programmatic
     * change reports nothing; in both cases the stored listener is attached again afterwards.
     */
    public void setCheckedInternal(boolean checked, boolean notify) {
        if (!notify) {
            switchView.setOnCheckedChangeListener(null);
        }
	    switchView.setChecked(checked);
        switchView.setOnCheckedChangeListener(onCheckedChangeListener);
    }

}
