/*
 * Shows the banned members of one circle in a paged list and lets an admin lift a ban with a row's
 * button. Pages are requested from the presenter by cursor, first in initView with a null cursor
 * and then from onLoadMore. The answers arrive in onBannedMembersLoaded, which replaces or appends
 * rows depending on whether a cursor was already held. Unbanning updates the row in place from
 * onMemberUnbanned instead of reloading the list.
 */
package com.zalnera.social.ui.circle.manage;

import android.text.TextUtils;
import android.view.View;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.zalnera.android.basic.widget.RecyclerStateManager;
import com.zalnera.android.basic.widget.SimpleEmptyView;
import com.zalnera.android.basic.widget.WitsToolBar;
import com.zalnera.android.push.R;
import com.zalnera.social.bean.circle.CircleDetail;
import com.zalnera.social.bean.circle.Member;
import com.zalnera.social.bean.circle.MemberList;

import unnamed.BaseMvpActivity;
import unnamed.ClickGuard;
import unnamed.ForbidMemberAdapter;
import unnamed.ItemClickListener;
import unnamed.LoadMoreController;
import unnamed.LoadMoreFooter;
import unnamed.MemberManagePresenter;
import unnamed.ToastUtil;

/**
 * 禁言管理
 */
public class ForbidManageActivity extends BaseMvpActivity<MemberManagePresenter> implements MemberManagePresenter.MemberManageView
        , LoadMoreController.LoadMoreListener {

    private ForbidMemberAdapter memberAdapter;
    private ObservableRecyclerView recyclerView;
    private WitsToolBar toolbar;

    private int circleId;

    private String nextCursor;
    private LoadMoreController loadMoreHelper;

    @Override
    public int getContentViewRes() {
        return com.zalnera.social.R.layout.activity_member_manage_forbid;
    }

    @Override
    public MemberManagePresenter createPresenter() {
        return new MemberManagePresenter(this);
    }


    @Override
    public void onOperationDone() {

    }

    private void initToolbar() {
        toolbar = (WitsToolBar) findViewById(R.id.toolbar);
        toolbar.setTitle("禁言");
        toolbar.setNavigationIcon(com.zalnera.social.R.mipmap.ic_navigation);
        toolbar.getToolbar().setNavigationOnClickListener(v -> ForbidManageActivity.this.finish());
    }

    @Override
    protected void initView() {
        // Defaults to 0 when the extra is missing.
        circleId = getIntent().getIntExtra("circleId", 0);
        loadMoreHelper = new LoadMoreController();
        memberAdapter = new ForbidMemberAdapter(this);
        memberAdapter.setOnItemClickListener(new ForbidItemClickListener());
        // nextCursor is still null here, so this request fetches the first page, and its reply
        // clears the adapter before adding rows.
        presenter.loadBannedMembers(circleId, nextCursor);
        recyclerView = (ObservableRecyclerView) findViewById(com.zalnera.social.R.id.recycler);
        recyclerView.setAdapter(memberAdapter);
        RecyclerStateManager stateManager = new RecyclerStateManager();
        stateManager.bind(recyclerView).setEmptyView(new SimpleEmptyView(this));
        loadMoreHelper.start(recyclerView, LoadMoreFooter.DEFAULT, this);
        initToolbar();
    }

    /**
     * Both error paths reset the load-more controller and leave nextCursor unchanged, so the next
     * onLoadMore asks for the same page again.
     */
    @Override
    public boolean apiError(int i, String s) {
        loadMoreHelper.resetExhausted();
        return false;
    }

    @Override
    public boolean error(Throwable throwable) {
        loadMoreHelper.resetExhausted();
        return false;
    }

    @Override
    public void onMemberChanged(Member member, int position) {

    }

    @Override
    public void onMemberBanned(Member member) {

    }

    /**
     * Flips the flag on the same Member object and redraws its row, then confirms with the
     * member's display name.
     */
    @Override
    public void onMemberUnbanned(Member member) {
        member.is_banned = false;
        memberAdapter.updateItem(member);
        ToastUtil.show(member.user.getDisplay_name() + "已解除禁言");
    }

    @Override
    public void onMemberCountLoaded(int what) {

    }

    @Override
    public void onMembersLoaded(MemberList list) {

    }

    @Override
    public void onBannedMembersLoaded(MemberList list) {
        // Paging ends when the cursor is empty or repeats the previous one; any other new cursor
        // lets it go on.
        loadMoreHelper.setAllLoaded(
                TextUtils.isEmpty(list.next_cursor)
                        || TextUtils.equals(list.next_cursor, nextCursor));
        // A null cursor marks the first page, whose items replace whatever the adapter holds.
        // Example: a first reply with next_cursor "p2" clears the adapter, adds the items and
        // stores "p2". onLoadMore then sends "p2", and a reply with next_cursor "" appends its
        // items, stores "" and marks paging done.
        if (nextCursor == null) {
            nextCursor = list.next_cursor;
            memberAdapter.clear();
            memberAdapter.addAll(list.items);
        } else {
            nextCursor = list.next_cursor;
            memberAdapter.addAll(list.items);
        }
    }

    @Override
    public void onCircleDetailLoaded(CircleDetail circleDetail) {

    }

    /**
     * Passes the cursor stored from the last page reply.
     */
    @Override
    public void onLoadMore() {
        presenter.loadBannedMembers(circleId, nextCursor);
    }

    /**
     * 禁言列表的点击事件
     */
    class ForbidItemClickListener implements ItemClickListener {

        @Override
        public void onItemClick(View v, int position) {
            // Row taps only pass through the fast-click guard and do nothing further.
            if (ClickGuard.isFastClick()) {
                return;
            }
        }

        /**
         * Only the button with id iosbtn_pass acts: it unbans the member at the clicked position.
         * Repeat taps that ClickGuard reports as fast are dropped first.
         */
        @Override
        public void onItemChildClick(View v, int position) {
            if (ClickGuard.isFastClick()) {
                return;
            }
            int clickId = v.getId();
            if (clickId == com.zalnera.social.R.id.iosbtn_pass) {
                Member member = (Member) memberAdapter.getItem(position);
                presenter.unbanMember(circleId, member);
            }
        }
    }
}
