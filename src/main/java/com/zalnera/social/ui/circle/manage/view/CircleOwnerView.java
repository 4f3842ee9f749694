/*
 * Owner section of the member management screen. It holds the owner's own member row, entry rows
 * for approvals, speaking bans and member history, and a badge with the number of pending
 * approvals. The three entry rows are shown only when the caller grants management permission.
 */
package com.zalnera.social.ui.circle.manage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnera.social.R;
import com.zalnera.social.bean.circle.Member;

public class CircleOwnerView extends RelativeLayout {

    private TextView approvalCountText;

    private MemberItemView ownerItem;

    private View layoutApproval;

    private View layoutForbidSpeaking;

    private View layoutHistory;

    public CircleOwnerView(Context context) {
        this(context, null);
    }

    public CircleOwnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context) {
        inflate(context, R.layout.view_circle_member_owner, this);

        layoutApproval = findViewById(R.id.layout_approval);
        approvalCountText = (TextView) findViewById(R.id.tv_count_approval);

        layoutForbidSpeaking = findViewById(R.id.layout_forbid_speaking);

        layoutHistory = findViewById(R.id.layout_histroymember);
        ownerItem = (MemberItemView) findViewById(R.id.owner_item);
    }

    /**
     * Zero hides the badge, 1 to 99 show the number, and anything higher shows "99+", so 150
     * displays as "99+". A negative count falls into the middle branch and is shown as is.
     */
    public void setApprovalCount(int count) {
        if (count == 0) {
            approvalCountText.setVisibility(GONE);
        } else if (count <= 99) {
            approvalCountText.setVisibility(VISIBLE);
            approvalCountText.setText(count + "");
        } else {
            approvalCountText.setVisibility(VISIBLE);
            approvalCountText.setText("99+");
        }
    }

    /**
     * The owner row is always shown without management controls; in MemberItemView that means the
     * arrow is visible and the menu hidden. This is set before the member data is filled in.
     */
    public void setData(Member data) {
        ownerItem.setHasManagePermission(false);
        ownerItem.setData(data);
    }

    /**
     * All three entry rows are shown or hidden together.
     */
    public void setHasManagePermission(boolean hasManagePermission) {
        if (hasManagePermission) {
            layoutApproval.setVisibility(VISIBLE);
            layoutForbidSpeaking.setVisibility(VISIBLE);
            layoutHistory.setVisibility(VISIBLE);
        } else {
            layoutHistory.setVisibility(GONE);
            layoutApproval.setVisibility(GONE);
            layoutForbidSpeaking.setVisibility(GONE);
        }
    }
}
