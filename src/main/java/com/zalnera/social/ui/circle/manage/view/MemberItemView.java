/*
 * Row for one circle member showing avatar, name and join date, plus an arrow, a menu icon or an
 * add/remove icon depending on permission and edit mode. Each instance registers with
 * MessageCenter at construction for user-info messages. When a message concerns the member bound
 * by setData, the displayed name is updated. setEditMode stores the role that setData compares
 * against, so it must run before setData for the add/remove icon to reflect it.
 */
package com.zalnera.social.ui.circle.manage.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnera.android.basic.messagecenter.MessageCenter;
import com.zalnera.android.basic.messagecenter.MessageListener;
import com.zalnera.android.basic.widget.IconView;
import com.zalnera.android.basic.widget.WitsCircleImageView;
import com.zalnera.social.R;
import com.zalnera.social.bean.SignData;
import com.zalnera.social.bean.circle.Member;

import unnamed.DateFormatter;

public class MemberItemView extends RelativeLayout {
    private WitsCircleImageView avatarImage;

    private IconView addIcon;

    private ImageView arrowImage;

    private boolean editing;

    private TextView joinTimeText;

    private Member member;

    private TextView nameText;

    /**
     * Kept for the string and colour lookups in setData.
     */
    private Context context;

    private ImageView menuImage;

    /**
     * Role that marks a member as already holding the edited role; it is 0 until setEditMode is
     * called with editing on.
     */
    private int roleId;

    public MemberItemView(Context context) {
        this(context, null);
    }

    public MemberItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
        // Subscribes for code 4194304 only, and is registered with this view's context.
        MessageCenter.getInstance().register(new MessageListener() {
            @Override
            public void onMessage(int code, Object data) {

                switch (code) {
                    // user info changed
                    case 4194304:
                        try {
                            SignData.SignUser user = (SignData.SignUser) data;
                            // Messages about other users are skipped. If the cast fails, or member
                            // is still null because setData has not run, the exception is caught
                            // and printed.
                            if (!member.user.getUser_id().equals(user.uid)) {
                                return;
                            }
                            nameText.setText(user.display_name);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }, 4194304, context);
    }

    public void init(Context context) {
        inflate(context, R.layout.view_circle_member_item, this);
        avatarImage = (WitsCircleImageView) findViewById(R.id.img_header);
        nameText = (TextView) findViewById(R.id.tv_name);
        joinTimeText = (TextView) findViewById(R.id.tv_join_time);
        arrowImage = (ImageView) findViewById(R.id.img_arraw);
        menuImage = (ImageView) findViewById(R.id.img_menu);
        addIcon = (IconView) findViewById(R.id.icon_add);
    }

    public void setData(Member data) {
        if(data == null) {
            return;
        }
        member = data;
        try {
            nameText.setText(member.user.getDisplay_name());
            // A member whose role equals roleId gets the remove icon in blue. Any other member
            // gets the add icon in the black_4d colour.
            addIcon.setText(context.getString(member.role_id == roleId ? R.string.icon_remove_member_dialog : R.string.icon_add));
            addIcon.setTextColor(ContextCompat.getColor(context, member.role_id == roleId ? R.color.blue_4d70ff : R.color.black_4d));
            // join_time is treated as seconds and scaled to milliseconds, then shown in yyyy.MM.dd
            // format followed by "加入" (joined).
            joinTimeText.setText(DateFormatter.format(member.join_time * 1000L, "yyyy.MM.dd") + "加入");
            avatarImage.load(member.user.getAvatar());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Passing false returns at once, so this never hides the add icon or brings back the arrow and
     * menu; editing and roleId keep their last values.
     */
    public void setEditMode(boolean isEditing, int roleID) {
        if (!isEditing) {
            return;
        }
        this.editing = isEditing;
        this.roleId = roleID;
        addIcon.setVisibility(VISIBLE);
        menuImage.setVisibility(GONE);
        arrowImage.setVisibility(GONE);
    }

    /**
     * Arrow and menu are mutually exclusive: with permission the menu shows, without it the arrow
     * shows. Calling this after setEditMode(true) makes one of them visible again.
     */
    public void setHasManagePermission(boolean hasPermission) {
        if (hasPermission) {
            arrowImage.setVisibility(GONE);
            menuImage.setVisibility(VISIBLE);
        } else {
            arrowImage.setVisibility(VISIBLE);
            menuImage.setVisibility(GONE);
        }
    }
}
