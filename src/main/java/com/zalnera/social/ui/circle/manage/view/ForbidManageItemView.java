/*
 * Row for the speaking-ban list that reuses the approval row's layout. It shows a banned member's
 * avatar, name and ban time, and relabels the action button "取消" (cancel).
 */
package com.zalnera.social.ui.circle.manage.view;

import android.content.Context;
import android.widget.TextView;

import com.zalnera.android.basic.widget.WitsCircleImageView;
import com.zalnera.android.basic.widget.WitsIOSButton;
import com.zalnera.social.R;
import com.zalnera.social.bean.SelectedParam;
import com.zalnera.social.bean.circle.Member;

import unnamed.DateFormatter;

public class ForbidManageItemView extends MemberApprovalItemView{

    private WitsCircleImageView avatarImage2;

    private TextView nameText2;

    private TextView summaryText;

    private WitsIOSButton actionButton;
    public ForbidManageItemView(Context context) {
        super(context);
    }

    /**
     * The base constructor calls init, so this override runs during construction in place of the
     * parent's version, and its own fields are the ones filled from the layout.
     */
    @Override
    public void init(Context context) {
        inflate(context, R.layout.view_member_approval_item, this);
        avatarImage2 = (WitsCircleImageView) findViewById(R.id.img_header);
        nameText2 = (TextView) findViewById(R.id.tv_name);
        summaryText = (TextView) findViewById(R.id.tv_summary);
        actionButton = (WitsIOSButton) findViewById(R.id.iosbtn_pass);
        actionButton.setText("取消");
    }

    /**
     * This is an overload taking a Member, not an override of anything in the parent; banned_time
     * is passed to DateFormatter as stored.
     */
    public void setData(Member data) {
        avatarImage2.load(data.user.getAvatar());
        nameText2.setText(data.user.getDisplay_name());
        summaryText.setText(DateFormatter.format(data.banned_time));
    }

    @Override
    public void bind(SelectedParam<?> selectedParam, boolean editMode) {
        super.bind(selectedParam, editMode);
    }
}
