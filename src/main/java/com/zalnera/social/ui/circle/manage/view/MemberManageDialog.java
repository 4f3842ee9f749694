/*
 * Bottom-sheet menu of actions on one circle member. The owner supplies a member, a mode and a
 * MemberActionListener, and createContentView then builds the rows and labels them from the
 * member's state. Every tap is forwarded to the listener together with that member. Taps do
 * nothing while no listener is set.
 */
package com.zalnera.social.ui.circle.manage.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalnera.android.basic.widget.BottomDialog2;
import com.zalnera.social.R;
import com.zalnera.social.bean.circle.Member;

public class MemberManageDialog extends BottomDialog2 implements View.OnClickListener {

    private View toBeManageView;
    private View forbidSpeakingView;
    private View removeMemberView;
    private View editNicknameView;
    private MemberActionListener listener;
    private Member member;
    /**
     * Read only in createContentView. A value of 1 shows the manage, mute and remove rows, and 2
     * keeps only the mute row of those three. Any other value leaves the layout's own visibility,
     * and the edit-nickname row's visibility is never changed here.
     */
    private int mode;

    public MemberManageDialog(Context context) {
       super(context);
    }

    @Override
    public void onClick(View v) {
        // Only the nickname row registers this object as its listener. The manage, mute and remove
        // rows have their own listeners below that make the same listener calls.
        switch (v.getId()) {
            case R.id.layout_forbidden_speaking:
                if (listener!=null){
                    listener.onForbidSpeaking(member);
                }
                break;
            case R.id.layout_remove_member:
                if (listener!=null){
                    listener.onRemoveMember(member);
                }
                break;
            case R.id.layout_tobe_manage:
                if (listener!=null){
                    // The flag is true when role_id is 2, the same test that picks the row label.
                    // For example, role_id 2 calls onToggleManage(true, member) and role_id 1
                    // calls onToggleManage(false, member).
                    listener.onToggleManage(member.role_id==2,member);
                }
                break;
            case R.id.layout_edt_nickname:
                if (listener!=null){
                    listener.onEditNickname(member);
                }
                break;
        }
    }

    @Override
    public View createContentView(Context context) {
        // member.role_id and member.is_banned are read below, so a non-null member must be set
        // before the content view is built. The mode must also be set by then, because it is read
        // only in this method.
        View view = View.inflate(context, R.layout.dialog_circle_manage, null);
        toBeManageView = view.findViewById(R.id.layout_tobe_manage);
        forbidSpeakingView = view.findViewById(R.id.layout_forbidden_speaking);
        removeMemberView = view.findViewById(R.id.layout_remove_member);
        editNicknameView = view.findViewById(R.id.layout_edt_nickname);
        TextView manageMenu = (TextView) view.findViewById(R.id.tv_tobe_manage);
        // The label follows the same role_id 2 test that onToggleManage receives, and the mute
        // label follows is_banned.
        manageMenu.setText(member.role_id==2? "取消管理员":"添加管理员");
        TextView speakingMenu = (TextView) view.findViewById(R.id.tv_forbid_speaking);
        speakingMenu.setText(member.is_banned?"解除禁言":"禁言");
        forbidSpeakingView.setOnClickListener(v -> {
            if (listener!=null){
                listener.onForbidSpeaking(member);
            }
        });
        toBeManageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.onToggleManage(member.role_id==2,member);
                }
            }
        });
        removeMemberView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.onRemoveMember(member);
                }
            }
        });
        editNicknameView.setOnClickListener(this);
        // Cancel only notifies the listener; this method does not dismiss the dialog.
        view.findViewById(R.id.iosbtn_cancel).setOnClickListener(v->{if (listener!=null) listener.cancel();});
        if (mode==1) {
            toBeManageView.setVisibility(View.VISIBLE);
            forbidSpeakingView.setVisibility(View.VISIBLE);
            removeMemberView.setVisibility(View.VISIBLE);
        } else if (mode==2) {
            toBeManageView.setVisibility(View.GONE);
            forbidSpeakingView.setVisibility(View.VISIBLE);
            removeMemberView.setVisibility(View.GONE);
        }
        return view;
    }

    public void setListener(MemberActionListener listener){
        // A null argument is ignored, so a listener, once set, cannot be cleared this way.
        if (listener==null) return;
        this.listener = listener;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setMember(Member member) {
        // A null argument is ignored and the previous member is kept.
        if (member!=null){
            this.member = member;
        }
    }

    public interface MemberActionListener {
        void onRemoveMember(Member member);
        /**
         * tobe carries the member's current admin state (role_id 2), not the state being
         * requested.
         */
        void onToggleManage(boolean tobe,Member member);
        void onForbidSpeaking(Member member);
        void onEditNickname(Member member);
        void cancel();
    }
}
