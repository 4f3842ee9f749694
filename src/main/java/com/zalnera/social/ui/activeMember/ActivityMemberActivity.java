/*
 * initView uses the circleDetail that createPresenter read from the intent. Refresh asks the
 * presenter for the first page with getData(true), and load-more asks for the next with
 * getData(false). Each result replaces the adapter's items and marks the list fully loaded when
 * hasMore is false.
 */
package com.zalnera.social.ui.activeMember;

import android.support.v4.widget.SwipeRefreshLayout;

import com.zalnera.android.basic.messagecenter.MessageCenter;
import com.zalnera.social.R;
import com.zalnera.social.bean.circle.CircleDetail;
import com.zalnera.social.bean.circle.MemberList;
import com.zalnera.social.ui.activeMember.data.ActiveMemberItem;
import com.zalnera.social.ui.activeMember.data.ActivityMemberData;

import unnamed.ActivityMemberPresenter;

/**
 * 活跃成员 of the circle passed as "circleDetail": the base's list with its presenter (the active
 * members, the recommended ones, then the others, paged). The search screen grants or revokes the
 * title and sets its name; the list follows (its messages 536870912 and 268435456).
 */
public class ActivityMemberActivity extends ActivityMemberBaseActivity implements ActivityMemberPresenter.IActivityMemberView {

    private CircleDetail circleDetail;

    @Override
    public ActivityMemberPresenter createPresenter() {
        // The extra is required, since circleDetail.id is read at once.
        circleDetail = (CircleDetail) getIntent().getSerializableExtra("circleDetail");
        return new ActivityMemberPresenter(this, circleDetail.id);
    }

    @Override
    public void initView() {
        super.initView();
        getAdapter().setCircleDetail(circleDetail);
        // The listener tells the two codes apart by what. 268435456 carries the new title as a
        // String, and any other code reloads the list from its first page.
        MessageCenter.getInstance().register((what, data) -> {
            if (what == 268435456) {
                showActivityTitle((String) data);
            } else {
                onRefresh();
            }
        }, 536870912 | 268435456, this);
        presenter.getData(true);
    }

    @Override
    public void onRefresh() {
        presenter.getData(true);
    }

    @Override
    public void onLoadMore() {
        presenter.getData(false);
    }

    @Override
    public void showActivityMemberData(ActivityMemberData memberData, boolean hasMore) {
        ((SwipeRefreshLayout) findViewById(R.id.refresh_layout)).setRefreshing(false);
        // Every result, first page or later, replaces the adapter's items with memberData.data.
        getAdapter().replaceItems(memberData.data);
        getPaginateHelper().setAllLoaded(!hasMore);
    }

    @Override
    public void showMemberList(MemberList memberList, boolean hasMore) {
    }

    @Override
    public void onActiveStateChanged(boolean isActive, ActiveMemberItem item) {
        // Any change of a member's active state redraws all rows; the item itself is not used
        // here.
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public void showActivityTitle(String title) {
        // Stores the title on circleDetail, the object handed to the adapter in initView, then
        // redraws all rows.
        circleDetail.active_member_title = title;
        getAdapter().notifyDataSetChanged();
    }
}
