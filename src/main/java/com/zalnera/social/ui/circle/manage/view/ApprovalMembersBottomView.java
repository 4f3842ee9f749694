/*
 * Bottom action bar for bulk approval: a select-all checkbox plus pass and ignore buttons, whose
 * click and check handlers the caller supplies. The bar keeps no selection state of its own;
 * setAllChecked only updates the checkbox and its label.
 */
package com.zalnera.social.ui.circle.manage.view;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnera.social.R;

public class ApprovalMembersBottomView extends RelativeLayout {
    private TextView ignoreButton;

    private TextView passButton;

    private AppCompatCheckBox selectAllCheckBox;

    public ApprovalMembersBottomView(Context context) {
        this(context, null);
    }

    public ApprovalMembersBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context) {
        inflate(context, R.layout.view_approval_bottom, this);
        selectAllCheckBox = (AppCompatCheckBox) findViewById(R.id.checkbox_select_all);
        passButton = (TextView) findViewById(R.id.tv_approval_pass);
        ignoreButton = (TextView) findViewById(R.id.tv_approval_ignore);
    }

    /**
     * Checked shows "反选" (invert selection), and unchecked shows "全选" (select all).
     */
    public void setAllChecked(boolean flag) {
        if (flag) {
            selectAllCheckBox.setText("反选");
        } else {
            selectAllCheckBox.setText("全选");
        }
        // setChecked calls the listener from setOnCheckedChangeListener when the state actually
        // changes. A caller that syncs the box from its own data may therefore see its handler
        // run.
        selectAllCheckBox.setChecked(flag);
    }

    public void setIgnoreClickListener(OnClickListener ignoreClickListener) {
        ignoreButton.setOnClickListener(ignoreClickListener);
    }

    public void setOnCheckedChangeListener(
        CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        selectAllCheckBox.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    public void setPassClickListener(OnClickListener passClickListener) {
        passButton.setOnClickListener(passClickListener);
    }
}
