/*
 * Row in the membership approval list showing an applicant's avatar, name and reason. It shows a
 * selection checkbox in edit mode and a pass button otherwise. The row is bound to a SelectedParam
 * wrapper, and the checkbox writes back to its isSelected flag. Selection therefore survives when
 * the row is bound again to the same wrapper.
 */
package com.zalnera.social.ui.circle.manage.view;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnera.android.basic.widget.WitsCircleImageView;
import com.zalnera.android.basic.widget.WitsIOSButton;
import com.zalnera.social.R;
import com.zalnera.social.bean.SelectedParam;
import com.zalnera.social.bean.circle.MemberApproval;

public class MemberApprovalItemView extends RelativeLayout {

    private WitsCircleImageView avatarImage;

    private AppCompatCheckBox checkBox;

    private TextView nameText;

    private TextView reasonText;

    private WitsIOSButton passButton;

    /**
     * The currently bound wrapper; its selection flag is shared with whoever created the list.
     */
    private SelectedParam<?> selectedParam;

    public MemberApprovalItemView(Context context) {
        this(context, null);
    }

    public MemberApprovalItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context) {
        inflate(context, R.layout.view_member_approval_item, this);
        avatarImage = (WitsCircleImageView) findViewById(R.id.img_header);
        nameText = (TextView) findViewById(R.id.tv_name);
        reasonText = (TextView) findViewById(R.id.tv_summary);
        checkBox = (AppCompatCheckBox) findViewById(R.id.checkbox_subject);
        passButton = (WitsIOSButton) findViewById(R.id.iosbtn_pass);

        // bind must have run before the user can toggle the box, because this listener writes into
        // selectedParam.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton,
                boolean isChecked) {
                checkBox.setChecked(isChecked);
                selectedParam.isSelected = isChecked;
            }
        });
    }

    /**
     * A null wrapper is ignored and the previous binding stays.
     */
    public void bind(SelectedParam<?> selectedParam, boolean editMode) {
        if (selectedParam == null) {
            return;
        }
        this.selectedParam = selectedParam;

        try {
            // The wrapped data is expected to be a MemberApproval. A different type, or a missing
            // user, throws; the exception is caught and printed, and the row is left partly
            // filled.
            MemberApproval memberApproval = (MemberApproval) this.selectedParam.data;
            nameText.setText(memberApproval.user.getDisplay_name());
            reasonText.setText(memberApproval.reason);
            avatarImage.load(memberApproval.user.getAvatar());

            if (editMode) {
                checkBox.setVisibility(VISIBLE);
                // Restoring the stored flag also fires the listener, which writes the same value
                // back.
                checkBox.setChecked(selectedParam.isSelected);
                passButton.setVisibility(GONE);
            } else {
                // Outside edit mode the stored selection is left as it is and only hidden.
                checkBox.setVisibility(GONE);
                passButton.setVisibility(VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
