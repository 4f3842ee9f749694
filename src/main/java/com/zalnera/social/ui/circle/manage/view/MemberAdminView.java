/*
 * Summary header for circle members: a count such as "12人", a row of up to five overlapping member
 * avatars, and an invite button whose text and click handler the caller sets. showMembers rebuilds
 * the avatar row from scratch on every call, so it can be called again whenever the member list
 * changes.
 */
package com.zalnera.social.ui.circle.manage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnera.android.basic.widget.WitsCircleImageView;
import com.zalnera.android.basic.widget.WitsIOSButton;
import com.zalnera.social.R;
import com.zalnera.social.bean.circle.Member;

import java.util.List;

import unnamed.DensityUtil;

public class MemberAdminView extends RelativeLayout {
    private WitsIOSButton inviteButton;
    private LinearLayout headerLayout;
    private TextView personNumText;
    private TextView titleText;

    public MemberAdminView(Context context) {
        this(context, null);
    }

    public MemberAdminView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MemberAdminView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    private void init(Context context) {
        inflate(context, R.layout.view_member_manage, this);
        inviteButton = (WitsIOSButton) findViewById(R.id.iosbtn_invite);
        headerLayout = (LinearLayout) findViewById(R.id.header_layout);
        personNumText = (TextView) findViewById(R.id.person_num);
        titleText = (TextView) findViewById(R.id.view_hint);
    }


    public WitsIOSButton getInviteButton() {
        return inviteButton;
    }

    public TextView getTitle() {
        return titleText;
    }

    public void setInviteClickListener(OnClickListener inviteClickListener) {
        inviteButton.setOnClickListener(inviteClickListener);
    }

    public void setInviteText(CharSequence charSequence) {
        inviteButton.setText(charSequence);
    }

    /**
     * Only replaces the reference that getTitle returns; the TextView in the inflated layout is
     * left as it was.
     */
    public void setTitle(TextView titleText) {
        this.titleText = titleText;
    }

    /**
     * memberCount is shown as given, followed by "人" (people). memberList supplies the avatars and
     * must be non-null, since its size is read.
     */
    public void showMembers(List<Member> memberList, String memberCount) {
        personNumText.setText(memberCount + "人");
        // Old avatars are removed first, so repeated calls do not append duplicates.
        headerLayout.removeAllViews();
        headerLayout.setGravity(14);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int px16 = DensityUtil.dp2px(getContext(), 16);
        // Each avatar is a 20dp square, and the negative 3dp margin makes neighbours overlap.
        int widthChild = DensityUtil.dp2px(getContext(), 20);
        int maginChild = -DensityUtil.dp2px(getContext(), 3);
        int maginChild2 = DensityUtil.dp2px(getContext(), 6);
        // At most five avatars are shown, or fewer when the list is shorter; they are taken from
        // the start of the list in order.
        int miniShowHead = Math.min(5, memberList.size());
        for(int i = 0; i < miniShowHead; i++) {
            // Inner edges get the negative margin and the outer edges of the row get none. With
            // three avatars the margins are (0, −3dp), (−3dp, −3dp) and (−3dp, 0), so each
            // adjacent pair overlaps by 6dp.
            int margin = maginChild;
            int margin1 = maginChild;
            if(i == 0) {
                margin = 0;
            }

            if(i == miniShowHead - 1) {
                margin1 = 0;
            }

            WitsCircleImageView img = new WitsCircleImageView(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(widthChild, widthChild);
            layoutParams.setMargins(margin, 0, margin1, 0);
            if(i > 5) {
                CirclerHeaderWithText circlerHeaderWithText = new CirclerHeaderWithText(getContext());
                circlerHeaderWithText.setImageResource(R.drawable.circle_bg_black);
                try {
                    int padding = Integer.parseInt(memberCount) - 5;
                    circlerHeaderWithText.setText("+" + padding);
                } catch (Exception e) {
                    e.printStackTrace();
                    circlerHeaderWithText.setText("+" + memberCount);
                }
                circlerHeaderWithText.setLayoutParams(layoutParams);
                headerLayout.addView(circlerHeaderWithText);
                break;
            }

            img.setLayoutParams(layoutParams);
            img.load(memberList.get(i).user.getAvatar());
            headerLayout.addView(img);
        }

    }
}
