/*
 * Shows a circle's members in owner, administrator, member and guest sections (per the code's role
 * comments) and lets the viewer remove, ban, rename or change the role of a member through a
 * bottom menu built from the viewer's role. The list pages through the presenter with nextCursor:
 * the first page is split by role and later pages are appended. Circle details can replace the
 * viewer's role and the adapter's mode. Add buttons open MemberEditActivity for role 2 or 4, and
 * the search action opens MemberSearchActivity. A MessageCenter observer registered under this
 * class's name handles types 4096 and 8192 (the latter sent by MemberEditActivity on pause) and is
 * removed in onDestroy.
 */
package com.zalnera.social.ui.circle.manage;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.zalnera.android.basic.messagecenter.MessageCenter;
import com.zalnera.android.basic.messagecenter.MessageEvent;
import com.zalnera.android.basic.widget.BottomDialog;
import com.zalnera.android.basic.widget.WitsToolBar;
import com.zalnera.social.R;
import com.zalnera.social.bean.circle.CircleDetail;
import com.zalnera.social.bean.circle.Member;
import com.zalnera.social.bean.circle.MemberList;
import com.zalnera.social.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseMvpActivity;
import unnamed.ClickGuard;
import unnamed.ItemClickListener;
import unnamed.LoadMoreController;
import unnamed.LoadMoreFooter;
import unnamed.MemberManageAdapter;
import unnamed.MemberPresenter;
import unnamed.SimpleObserver;
import unnamed.ToastUtil;

public class MemberManageActivity extends BaseMvpActivity<MemberPresenter>
        implements MemberPresenter.MemberView, LoadMoreController.LoadMoreListener {

    private WitsToolBar toolbar;

    private ObservableRecyclerView recyclerView;
    private MemberManageAdapter adapter;

    private int circleId;
    /**
     * Viewer's role in the circle: starts from the intent extra (0 if absent), can be replaced by
     * onCircleDetailLoaded, and selects menu items and adapter mode.
     */
    private int roleId;
    private String nextCursor;
    private LoadMoreController loader = new LoadMoreController();
    /**
     * Last accepted circle detail; onCircleDetailLoaded compares against it.
     */
    private CircleDetail circleDetail;
    /**
     * Set by removeMember and never cleared; onMemberRemoved and message 4096 both act on it.
     */
    private Member selectedMember;

    @Override
    protected void initData() {
        circleId = getIntent().getIntExtra("circleId", 0);
        roleId = getIntent().getIntExtra("roleId", 0);
        toolbar = findViewById(com.zalnera.android.push.R.id.toolbar);
        // The title is decided once here from the intent role and is not updated when
        // onCircleDetailLoaded changes roleId.
        if(roleId == 3)
            toolbar.setTitle("成员列表");
        else
            toolbar.setTitle("成员管理");

        recyclerView = findViewById(com.zalnera.android.push.R.id.recyclerview);

        toolbar.setNavigationIcon(R.mipmap.ic_navigation);
        toolbar.getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        toolbar.addActions(new String[]{getString(R.string.icon_search)});
        ((TextView) toolbar.getActionItem(0)).setTextSize(20);

        // The single action item is the search icon, so the listener ignores the index and always
        // opens search with the circle and viewer role.
        toolbar.setOptionItemClickListener((v, rightItemIndex) -> {
            Intent intent = new Intent(this, MemberSearchActivity.class);
            intent.putExtra("circleId", circleId);
            intent.putExtra("roleId", roleId);
            startActivity(intent);
        });

        adapter = new MemberManageAdapter(this);
        adapter.setRoleId(roleId);
        // Each listener serves a different row group; the two menu listeners index different
        // adapter lists.
        adapter.setItemListener(new MemberItemActionListener());
        adapter.setManagerAddListener(new ManagerAddClickListener());
        adapter.setGuestAddListener(new GuestAddClickListener());
        adapter.setListMenuListener(new ListMemberMenuClickListener());
        adapter.setMemberMenuListener(new MemberMenuClickListener());

        recyclerView.setAdapter(adapter);
        loader.start(recyclerView, LoadMoreFooter.DEFAULT, this);
        reloadMembers();
        // The mask 12288 is the sum of the two handled types, 4096 and 8192, and the name is the
        // key that onDestroy uses to unregister.
        MessageCenter.getInstance().register(new SimpleObserver<MessageEvent>() {
            @Override
            public void onNext(MessageEvent messageEvent) {
                switch (messageEvent.type) {
                    case 4096:
                        // data is cast to boolean, so senders of these types must attach a
                        // Boolean. Only roles 2 and 3 are re-added; a null selection or any other
                        // role is ignored.
                        if((boolean)messageEvent.data) {
                            if(selectedMember != null) {
                                if (selectedMember.role_id == 2) {
                                    adapter.addAdmin(selectedMember);
                                } else if (selectedMember.role_id == 3) {
                                    adapter.addMember(selectedMember);
                                }
                            }
                        }
                        break;
                    case 8192:
                        // A true payload reloads from the first page, replacing all sections.
                        if((boolean)messageEvent.data)
                            reloadMembers();
                        break;
                }
            }
        }, 12288, "MemberManageActivity"); // 4096 | 8192
    }

    public void reloadMembers() {
        // Resetting the cursor makes the next list result rebuild every section.
        nextCursor = null;
        presenter.loadMembers(circleId, nextCursor);
        presenter.loadCircleDetail(circleId);
    }

    /**
     * 移除成员
     */
    public void removeMember(Member member) {
        // Stored before branching so onMemberRemoved and message 4096 can find the member
        // whichever path removes it.
        selectedMember = member;
        // Members with a positive join_price are removed through RemoveMemberActivity, which gets
        // only the member id; others get a confirmation dialog.
        if(member.join_price > 0) {
            Intent intent = new Intent(this, RemoveMemberActivity.class);
            intent.putExtra("memberId", member.id);
            startActivity(intent);
            return;
        }
        DialogUtil.showTwoButtonDialog(this, "确定要将该用户移除圈子吗", new DialogUtil.ConfirmDialogListener() {
            @Override
            public void onConfirm(View view) {
                presenter.removeMember(member.id, "", false);
            }

            @Override
            public void onCancel(View view) {

            }
        });

    }

    /**
     * 显示成员菜单
     */
    public void showMemberMenu(Member member) {
        BottomDialog.Builder builder = new BottomDialog.Builder(this);
        // A role-1 viewer gets nickname, ban and remove, plus one role item for members with role
        // 2 or 4, which shares the action_tobe_manage id. A role-2 viewer gets nickname and ban
        // only. Any other viewer role gets a menu with no items.
        if(roleId == 1) {
            builder.addItemWithId(R.id.action_edt_nickname, getString(R.string.icon_edit_nickname), "修改圈名片", ContextCompat.getColor(this,R.color.color_greyishbrown))
                    .addItemWithId(R.id.action_forbidden_speaking, getString(R.string.icon_forbid_speaking_dialog), "禁言", ContextCompat.getColor(this,R.color.color_greyishbrown))
                    .addItemWithId(R.id.action_remove_member, getString(R.string.icon_remove_member_dialog), "移除", ContextCompat.getColor(this,R.color.color_greyishbrown));
            if(member.role_id == 2) {
                builder.addItemWithId(R.id.action_tobe_manage, getString(R.string.icon_set_admin_dialog),"取消管理员", ContextCompat.getColor(this,R.color.color_greyishbrown));
            }
            if(member.role_id == 4) {
                builder.addItemWithId(R.id.action_tobe_manage, getString(R.string.icon_set_admin_dialog),"取消嘉宾", ContextCompat.getColor(this,R.color.color_greyishbrown));
            }
        }
        if(roleId == 2) {
            builder.addItemWithId(R.id.action_edt_nickname, getString(R.string.icon_edit_nickname), "修改圈名片", ContextCompat.getColor(this,R.color.color_greyishbrown))
                    .addItemWithId(R.id.action_forbidden_speaking, getString(R.string.icon_forbid_speaking_dialog), "禁言", ContextCompat.getColor(this,R.color.color_greyishbrown));
        }
        builder.setListener(new BottomMenuClickListener(member));
        BottomDialog bottomDialog = builder.build();
        bottomDialog.show();
    }

    public void editNickname(Member member) {
        DialogUtil.showEditNicknameDialog(this, getResources().getString(R.string.circle_edit_nickname),
                getResources().getString(R.string.circle_edit_nickname_desc),
                member.user.getDisplay_name(), new DialogUtil.ConfirmDialogListener() {
            @Override
            public void onConfirm(View view) {
                try {
                    // The dialog hands back its text in the view tag; a null tag or a non-numeric
                    // user id is caught and logged, and no request is sent.
                    String str = view.getTag().toString().trim();
                    presenter.editNickname(circleId, str, Long.parseLong(member.user.getUser_id()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel(View view) {

            }
        });
    }

    /**
     * 修改成员的角色
     * @param useable   false:设为管理员, true:设为普通成员
     */
    public void setMemberRole(boolean useable, Member member) {
        if (!useable)
            presenter.changeMemberRole(circleId, member, 2);
        else
            presenter.changeMemberRole(circleId, member, 3);
    }

    public void toggleForbidden(Member member) {
        // Direction comes from is_banned, which onMemberBanned and onMemberUnbanned flip after the
        // presenter reports success.
        if(!member.is_banned) {
            presenter.banMember(circleId, member);
        }
        else
            presenter.unbanMember(circleId, member);
    }

    /**
     * roleId here is the role to edit (2 or 4), passed on as MemberEditActivity's "roleId" extra,
     * not the viewer's role.
     */
    public void openMemberEdit(int roleId) {
        Intent intent = new Intent(this, MemberEditActivity.class);
        intent.putExtra("circleId", circleId);
        intent.putExtra("roleId", roleId);
        startActivity(intent);
    }

    @Override
    public void onMemberRemoved() {
        // The stored member is handed to addAdmin or addMember according to its role_id; the 16384
        // message is sent for any non-null selection.
        Member m = selectedMember;
        if(m == null)
            return;
        if(m.role_id == 2) {
            adapter.addAdmin(m);
        } else if(m.role_id == 3) {
            adapter.addMember(m);
        }
        MessageCenter.getInstance().send(16384, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Same key as the registration in initData.
        MessageCenter.getInstance().unregister("MemberManageActivity");
    }

    /**
     * Keeps the member captured when the menu was built; the dialog closes after any item,
     * including unknown ids.
     */
    class BottomMenuClickListener implements BottomDialog.OnItemClickListener {

        private Member member;

        public BottomMenuClickListener(Member member) {
            this.member = member;
        }

        @Override
        public void onItemClick(BottomDialog dialog, View itemView) {
            switch (itemView.getId()) {
                case R.id.action_edt_nickname:          //修改圈名片
                    editNickname(member);
                    break;
                case R.id.action_forbidden_speaking:    //禁言
                    toggleForbidden(member);
                    break;
                case R.id.action_remove_member:         //移除
                    removeMember(member);
                    break;
                case R.id.action_tobe_manage:           //取消管理
                    // Admins and guests alike are set to role 3 by this item.
                    presenter.changeMemberRole(circleId, member, 3);
                    break;
                default:
                    break;
            }
            dialog.dismiss();
        }
    }

    /**
     * Both handled ids open the editor for role 2.
     */
    class ManagerAddClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.icon_add:
                    openMemberEdit(2);
                    break;
                case 2131297607:
                    openMemberEdit(2);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Both handled ids open the editor for role 4.
     */
    class GuestAddClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.icon_add:
                    openMemberEdit(4);
                    break;

                case 2131297607:
                    openMemberEdit(4);
                    break;

                default:
                    break;
            }
        }
    }

    class ListMemberMenuClickListener implements ItemClickListener {

        @Override
        public void onItemClick(View view, int position) {
            if(ClickGuard.isFastClick())
                return;
        }

        @Override
        public void onItemChildClick(View view, int position) {
            if(ClickGuard.isFastClick())
                return;
            switch (view.getId()) {
                case R.id.img_menu:
                    try {
                        // The position indexes getCommonMembers, not the adapter's full item
                        // positions; a bad index or cast is caught and logged.
                        Member member = (Member) adapter.getCommonMembers().get(position);
                        showMemberMenu(member);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    class MemberMenuClickListener implements ItemClickListener {

        @Override
        public void onItemClick(View view, int position) {
            if(ClickGuard.isFastClick()) {
                return;
            }
        }

        @Override
        public void onItemChildClick(View view, int position) {
            if(ClickGuard.isFastClick()) {
                return;
            }
            switch (view.getId()) {
                case R.id.img_menu:
                    try {
                        // Here the position indexes getAllMembers; failures are caught and logged.
                        Member member = (Member) adapter.getAllMembers().get(position);
                        showMemberMenu(member);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }

        }
    }

    /**
     * 列表点击事件
     */
    class MemberItemActionListener implements ItemClickListener {

        @Override
        public void onItemClick(View view, int position) {
            if(ClickGuard.isFastClick()) {
                return;
            }
            if(position < adapter.getHeaderCount()) {

            }
        }

        @Override
        public void onItemChildClick(View view, int position) {
            if(ClickGuard.isFastClick()) {
                return;
            }
            switch (view.getId()) {
                //成员管理, 更多
                case R.id.img_menu:
                    //成员管理,, 获取点击的member信息
                    Member member = adapter.getItem(position);
                    showMemberMenu(member);
                    break;

                case R.id.owner_item:
                    // Does nothing for an owner row that has no owner or no user.
                    if(adapter.getOwner() == null || adapter.getOwner().user == null)
                        return;
                    //圈主
                    break;
                case R.id.layout_approval:
                    //成员审核,进入我的审核
                    Intent approvalIntent = new Intent(view.getContext(), MemberApprovalListActivity.class);
                    approvalIntent.putExtra("circleId", circleId);
                    startActivity(approvalIntent);
                    break;
                case R.id.layout_forbid_speaking:
                    //禁言,进入到禁言列表
                    Intent intent = new Intent(MemberManageActivity.this, ForbidManageActivity.class);
                    intent.putExtra("circleId", circleId);
                    startActivity(intent);
                    break;
                case  R.id.layout_histroymember:
                    //历史成员
                    HistoryMemberTypeFragment.Companion.start(MemberManageActivity.this, circleId);
                    break;
                default:
                    break;

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the circle each time the screen returns to the foreground, including after the
        // screens opened from it.
        presenter.refreshCircle(circleId);
    }

    @Override
    public MemberPresenter createPresenter() {
        return new MemberPresenter(this);
    }

    @Override
    public void onError(int requestCode) {
        // The request code is used directly as the adapter position to remove.
        adapter.removeAt(requestCode);
    }

    @Override
    public boolean apiError(int errCode, String message) {
        // Clears the exhausted state so load-more can retry after a failure.
        loader.resetExhausted();
        return false;
    }

    @Override
    public boolean error(Throwable e) {
        loader.resetExhausted();
        return false;
    }

    @Override
    public void onMemberListLoaded(MemberList members) {
        if(members == null) {
            return;
        }
        // Paging stops when the cursor is empty or equals the one just requested, which is still
        // in nextCursor at this point.
        loader.setAllLoaded(TextUtils.isEmpty(members.next_cursor) || TextUtils.equals(members.next_cursor, nextCursor));
        // Only the first page is split into owner, admins, members and guests. If several role-1
        // items arrive, the last becomes owner. Later pages go to addMembers unsplit, so a role-2
        // member on page two lands in the member section.
        if(nextCursor == null) {
            nextCursor = members.next_cursor;
            List<Member> admins = new ArrayList<>();
            List<Member> members1 = new ArrayList<>();
            List<Member> guests = new ArrayList<>();
            for (Member member : members.items) {
                if(member.role_id == 1) { //圈主
                    adapter.setOwner(member);
                }
                if(member.role_id == 2) { //管理员
                    admins.add(member);
                }
                if(member.role_id == 3) { //普通成员
                    members1.add(member);
                }
                if(member.role_id == 4) { //嘉宾
                    guests.add(member);
                }
            }
            adapter.setAdmins(admins);
            adapter.setGuests(guests);
            adapter.setMembers(members1);
        }
        else {
            nextCursor = members.next_cursor;
            adapter.addMembers(members.items);
        }

        if(recyclerView.getVisibility() == View.GONE) {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onMemberChanged(Member member, int toRoleId) {
        // The toast reads member.role_id after the adapter update and fires only for a move from 2
        // to 3.
        adapter.updateMemberRole(member, toRoleId);
        if (member.role_id == 2 && toRoleId == 3)
            ToastUtil.show(member.user.getDisplay_name() + "已解除管理员");
    }

    @Override
    public void onMoreMembersLoaded(MemberList memberList) {
    }

    @Override
    public void onLoadMore() {
        presenter.loadMembers(circleId, nextCursor);
    }

    @Override
    public void onCircleDetailLoaded(CircleDetail circleDetail) {
        // The first detail is always taken. A later one is skipped while the stored detail's
        // role_id still equals roleId, and roleId is assigned from that stored detail.
        if(this.circleDetail != null && this.circleDetail.role_id == roleId) {
            return;
        }
        this.circleDetail = circleDetail;
        roleId = circleDetail.role_id;
        adapter.setRoleId(roleId);
        // Only a role-2 viewer gets a full redraw; other roles rely on setRoleId alone.
        if(roleId == 2)
            adapter.notifyDataSetChanged();
    }

    @Override
    public int getContentViewRes() {
        return R.layout.activity_member_manage;
    }

    @Override
    public void onMemberBanned(Member member) {
        ToastUtil.show(member.user.getDisplay_name() + "已被禁言");
        // Flipping the flag makes the next ban menu choice send an unban instead.
        member.is_banned = true;
    }

    @Override
    public void onMemberUnbanned(Member member) {
        member.is_banned = false;
        ToastUtil.show(member.user.getDisplay_name() + "已解除禁言");
    }
}
