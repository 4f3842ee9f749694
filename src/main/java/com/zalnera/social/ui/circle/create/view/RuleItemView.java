/*
 * Shows one selectable rule as a background panel with a name and a check icon, inflated from
 * view_rule_item into this frame. The checked field holds the Checkable state. setChecked animates
 * the panel's scale and swaps its text color, background and icon visibility, while toggle only
 * ever checks. The name comes from the rule_name attribute or from setRuleData; the id comes only
 * from setRuleData.
 */
package com.zalnera.social.ui.circle.create.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnera.social.R;

/**
 * 自定规则的view
 */

public class RuleItemView extends FrameLayout implements Checkable {

    /**
     * Starts false, matching the unchecked look that initView sets up.
     */
    private boolean checked = false;
    private RelativeLayout layoutBackground;
    public TextView nameText;
    private ImageView checkIcon;
    private String ruleName, ruleId;

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        // Returning early on an unchanged state keeps repeated calls from restarting the 200 ms
        // scale animation.
        if (this.checked == checked) {
            return;
        }
        if (checked) {
            // When checked, the panel grows to 105% over 200 ms, the text turns black and the
            // background drawable is applied; unchecking reverses each step, back to scale 1 and
            // the plain color set in initView.
            layoutBackground.animate().scaleX(1.05f).scaleY(1.05f).setDuration(200).start();
            nameText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_black));
            layoutBackground.setBackgroundResource(R.drawable.wits_rule_bg);
        } else {
            layoutBackground.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
            nameText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_greyish));
            layoutBackground.setBackgroundColor(Color.parseColor("#fbfbfb"));
        }
        this.checked = checked;
        checkIcon.setVisibility(this.checked ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void toggle() {
        // Only moves from unchecked to checked, so toggling a checked item leaves it checked, as a
        // radio button does.
        if (!checked) {
            setChecked(!checked);
        }
    }

    public String getRuleId() {
        // Null until setRuleData is called, since XML sets only the name.
        return ruleId;
    }

    public String getRuleName() {
        return ruleName;
    }

    public RuleItemView(@NonNull Context context) {
        this(context, null);
    }

    public RuleItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RuleItemView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RuleItemView);
        // rule_name is read before initView so the inflated name text can show it.
        ruleName = typedArray.getString(R.styleable.RuleItemView_rule_name);
        typedArray.recycle();
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as root adds the layout's views as children of this frame, so the
        // lookups below search them.
        inflate(context, R.layout.view_rule_item, this);
        layoutBackground = (RelativeLayout) findViewById(R.id.layout_selection_rule_bg);
        nameText = (TextView) findViewById(R.id.txt_selection_rule_name);
        // An absent or empty attribute leaves the layout's own text in place.
        if (!TextUtils.isEmpty(ruleName)) {
            nameText.setText(ruleName);
        }
        checkIcon = (ImageView) findViewById(R.id.check_icon);
        checkIcon.setVisibility(checked ? VISIBLE : INVISIBLE);
        layoutBackground.setBackgroundColor(Color.parseColor("#fbfbfb"));
    }

    public void setRuleData(String ruleId, String ruleName) {
        this.ruleId = ruleId;
        this.ruleName = ruleName;
        // Sets the text even when ruleName is null or empty, unlike initView.
        nameText.setText(ruleName);
    }

    /**
     * 调整布局比例
     */
    public void adjustLayoutScale() {
        // Halves each background margin and shrinks the icon to four fifths, so a 20 px margin
        // becomes 10 and a 40 px icon becomes 32; each further call shrinks again from the current
        // values.
        MarginLayoutParams bgParams = (MarginLayoutParams) layoutBackground.getLayoutParams();
        bgParams.setMargins(bgParams.leftMargin / 2, bgParams.topMargin / 2, bgParams.rightMargin / 2, bgParams.bottomMargin / 2);
        layoutBackground.setLayoutParams(bgParams);
        MarginLayoutParams lpIcon = (MarginLayoutParams) checkIcon.getLayoutParams();
        lpIcon.width = (int)(lpIcon.width * 4f / 5f);
        lpIcon.height = (int)(lpIcon.height * 4f / 5f);
        checkIcon.setLayoutParams(lpIcon);
    }
}
