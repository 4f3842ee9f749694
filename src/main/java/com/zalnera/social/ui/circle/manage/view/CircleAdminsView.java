/*
 * Section showing a circle's list of admins or guests, with a title, edit and add icons, and an
 * empty-state panel when the list has no members. A MemberAdapter created at construction draws
 * the list, and this view passes permission, edit mode, click handling and data on to it.
 * setTypeByRoleId picks the labels and stores a role value that setIsEdit later hands to the
 * adapter. The type should therefore be set before entering edit mode.
 */
package com.zalnera.social.ui.circle.manage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.zalnera.android.basic.widget.IconView;
import com.zalnera.social.R;
import com.zalnera.social.bean.circle.Member;

import java.util.List;

import unnamed.ItemClickListener;
import unnamed.MemberAdapter;

public class CircleAdminsView extends RelativeLayout {

    private MemberAdapter adapter;

    private IconView addIcon;

    private IconView editIcon;

    private TextView emptyActionText;

    private View emptyLayout;

    private TextView emptyHintText;

    private boolean isEdit;

    /**
     * Role value handed to the adapter in edit mode; it stays 0 until setTypeByRoleId receives 2
     * or 4.
     */
    private int memberRole;

    private ObservableRecyclerView recyclerView;

    private TextView typeText;

    public CircleAdminsView(Context context) {
        this(context, null);
    }

    public CircleAdminsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context) {
        inflate(context, R.layout.view_member_admins, this);
        emptyLayout = findViewById(R.id.layout_admin_empty);
        typeText = (TextView) findViewById(R.id.tv_type);
        editIcon = (IconView) findViewById(R.id.icon_edit);
        addIcon = (IconView) findViewById(R.id.icon_add);
        emptyHintText = (TextView) findViewById(R.id.tv_hint_empty);
        emptyActionText = (TextView) findViewById(R.id.tv_hint_action);
        recyclerView = (ObservableRecyclerView) findViewById(R.id.recyclerview);
        adapter = new MemberAdapter(context);
        recyclerView.setAdapter(adapter);

    }

    public void setClickListener(OnClickListener onClickListener) {
        editIcon.setOnClickListener(onClickListener);
        addIcon.setOnClickListener(onClickListener);
    }

    /**
     * A null list is ignored. An empty one swaps the list for the empty panel and hides the edit
     * icon.
     */
    public void setData(List<Member> datas) {
        if (datas == null) {
            return;
        }
        if (datas.size() == 0) {
            recyclerView.setVisibility(GONE);
            emptyLayout.setVisibility(VISIBLE);
            editIcon.setVisibility(GONE);
        } else {
            recyclerView.setVisibility(VISIBLE);
            emptyLayout.setVisibility(GONE);
        }
        adapter.setData(datas);
    }

    /**
     * Permission sets the edit icon's visibility independently of the data. Calling this after
     * setData with an empty list can show the edit icon again.
     */
    public void setHasManagePermission(boolean hasPermission) {
        adapter.setHasManagePermission(hasPermission);
        if (hasPermission) {
            editIcon.setVisibility(VISIBLE);
        } else {
            editIcon.setVisibility(GONE);
        }
    }

    /**
     * Entering edit mode hides the empty panel and the edit icon. Leaving edit mode shows neither
     * again, so their visibility has to be restored through setData or setHasManagePermission.
     */
    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
        adapter.setEditMode(isEdit, memberRole);
        if (isEdit) {
            emptyLayout.setVisibility(GONE);
            editIcon.setVisibility(GONE);
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        adapter.setItemClickListener(itemClickListener);
    }

    /**
     * Role 2 shows the admin (管理员) labels and stores 4 for the adapter, and role 4 shows the guest
     * (嘉宾) labels and stores 2. Any other value leaves both the labels and memberRole unchanged.
     */
    public void setTypeByRoleId(int roleId) {
        if (roleId == 2) {
            memberRole = 4;
            typeText.setText("管理员");
            emptyHintText.setText("您还没有设置管理员");
            emptyActionText.setText("管理员可自由发话题、进行删除话题等操作");
        }
        if (roleId == 4) {
            memberRole = 2;
            typeText.setText("嘉宾");
            emptyHintText.setText("您还没有设置嘉宾");
            emptyActionText.setText("嘉宾可自由发话题、回答问题");
        }
    }
}
