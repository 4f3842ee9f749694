/*
 * Lists a circle's pending membership applications and handles them one at a time or in batches.
 * Two lists are kept index-aligned: approvals holds the raw MemberApproval items and the adapter
 * holds a SelectedParam wrapper for each, so every removal is applied to both. A tap opens
 * MemberApprovalDetailActivity with the row's position. That screen reports a handled row back
 * through MessageCenter event 1024, subscribed in initView under this class's name and
 * unsubscribed in onDestroy. The toolbar action toggles batch mode, which shows a bottom bar whose
 * select-all, pass and ignore controls act on the selected rows.
 */
package com.zalnera.social.ui.circle.manage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.zalnera.android.basic.logger.Logger;
import com.zalnera.android.basic.messagecenter.MessageCenter;
import com.zalnera.android.basic.messagecenter.MessageEvent;
import com.zalnera.android.basic.widget.RecyclerStateManager;
import com.zalnera.android.basic.widget.SimpleEmptyView;
import com.zalnera.android.basic.widget.WitsToolBar;
import com.zalnera.android.push.R;
import com.zalnera.social.bean.SelectedParam;
import com.zalnera.social.bean.circle.MemberApproval;
import com.zalnera.social.bean.circle.MemberApprovalList;
import com.zalnera.social.ui.circle.manage.view.ApprovalMembersBottomView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.ApprovalListAdapter;
import unnamed.BaseMvpActivity;
import unnamed.ClickGuard;
import unnamed.ItemClickListener;
import unnamed.MemberApprovalPresenter;
import unnamed.Route;
import unnamed.SimpleObserver;
import unnamed.SlideAnimation;
import unnamed.DensityUtil;

@Route("wits://localhost/circles/:i{circleId}/approve")
public class MemberApprovalListActivity extends BaseMvpActivity<MemberApprovalPresenter> implements MemberApprovalPresenter.MemberApprovalView {
    private static final String logTag = "MemberApproval";

    private WitsToolBar toolbar;

    private ObservableRecyclerView recyclerView;
    private ApprovalListAdapter approvalAdapter;

    /**
     * Null until onApprovalListLoaded runs. Row clicks and removals index into it with adapter
     * positions, so it must keep the same length and order as the adapter's items.
     */
    private List<MemberApproval> approvals;

    private int circleId;
    private ApprovalMembersBottomView bottomView;

    /**
     * Flipped on each tap of the toolbar action. Its new value is passed to the adapter and
     * chooses the action label and the direction the bar slides.
     */
    private boolean batchMode;

    @Override
    public int getContentViewRes() {
        return com.zalnera.social.R.layout.activity_member_manage_approval;
    }

    @Override
    protected void initView() {
        circleId = getIntent().getIntExtra("circleId", 0);
        toolbar = (WitsToolBar) findViewById(R.id.toolbar);
        toolbar.getToolbar().setTitle("审批");
        toolbar.getToolbar().setNavigationIcon(com.zalnera.social.R.mipmap.ic_navigation);
        toolbar.getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = (ObservableRecyclerView) findViewById(com.zalnera.social.R.id.recycler);
        approvalAdapter = new ApprovalListAdapter(this);

        approvalAdapter.setOnItemClickListener(new ApprovalItemClickListener());
        recyclerView.setAdapter(approvalAdapter);
        RecyclerStateManager stateManager = new RecyclerStateManager();
        stateManager.bind(recyclerView)
                .setEmptyView(new SimpleEmptyView(this));

        bottomView = (ApprovalMembersBottomView) findViewById(com.zalnera.social.R.id.approval_member_bottom_view);
        bottomView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking select-all marks every row selected and unchecking clears every row,
                // mirrored on the bar's own checkbox.
                bottomView.setAllChecked(isChecked);
                approvalAdapter.setAllSelected(isChecked);
            }
        });
        bottomView.setPassClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects selected rows in ascending index order, keeping application ids and
                // positions as parallel lists. Example: with rows 1 and 3 of four selected, ids
                // become [id1, id3] and positions [1, 3], which the presenter passes back to
                // onBatchApproved.
                List<SelectedParam> params = approvalAdapter.getItems();
                List<Integer> positions = new ArrayList<>();
                List<Integer> applications = new ArrayList<>();
                for (int i = 0; i < params.size(); i++) {
                    if (params.get(i).isSelected) {
                        applications.add(((MemberApproval) params.get(i).data).id);
                        positions.add(i);
                    }
                }
                presenter.batchApprove(applications, positions);
            }
        });

        bottomView.setIgnoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same selection scan as the pass button, sent as a batch rejection that ends in
                // onBatchRejected.
                List<SelectedParam> params = approvalAdapter.getItems();
                List<Integer> positions = new ArrayList<>();
                List<Integer> applications = new ArrayList<>();
                for (int i = 0; i < params.size(); i++) {
                    if (params.get(i).isSelected) {
                        applications.add(((MemberApproval) params.get(i).data).id);
                        positions.add(i);
                    }
                }
                presenter.batchReject(applications, positions);
            }
        });

        MessageCenter.getInstance().subscribe(new SimpleObserver<MessageEvent>() {
            @Override
            public void onNext(MessageEvent messageEvent) {
                // The event data is the row position sent by the detail screen. It is removed from
                // the adapter and from approvals at the same index.
                int position = (int) messageEvent.data;
                approvalAdapter.removeItem(position);
                approvals.remove(position);
            }
        }, 1024, "MemberApprovalListActivity");
        initToolbar();
        loadApprovals();
    }

    public void initToolbar() {
        toolbar.addActions(new String[]{"批量操作"});
        toolbar.setActionItemColor(0, ContextCompat.getColor(this, com.zalnera.social.R.color.blue_4d70ff));
        toolbar.setOptionItemClickListener(new WitsToolBar.OptionItemClickListener() {
            @Override
            public void onOptionItemClick(View view, int position) {
                if (position == 0) {
                    // Entering batch mode relabels the action to cancel and slides the bar in over
                    // 200 ms. Leaving relabels it, slides the bar out and unchecks select-all.
                    batchMode = !batchMode;
                    approvalAdapter.setBatchMode(batchMode);

                    if (batchMode) {
                        ((TextView) view).setText("取消");
                        bottomView.startAnimation(new SlideAnimation(bottomView, true, 200L));
                    } else {
                        ((TextView) view).setText("批量操作");
                        bottomView.startAnimation(new SlideAnimation(bottomView, false, 200L));

                        bottomView.setAllChecked(false);
                    }
                }
            }
        });

        // The action gets a 10 dp right margin, converted to pixels for the screen's density.
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        p.setMargins(0, 0, DensityUtil.dp2px(this, 10.0F), 0);

        toolbar.getActionItem(0).setLayoutParams(p);
    }

    public void loadApprovals() {
        presenter.loadApprovalList(circleId);
    }

    @Override
    public void onApprovalLoaded(MemberApproval item) {

    }

    @Override
    public void onApproved(int position) {
        // A single approval and a single rejection both remove the row and post the same events,
        // so approval reuses the rejection handler.
        onRejected(position);
    }

    @Override
    public void onRejected(int position) {
        approvalAdapter.removeItemAt(position);
        // An int argument picks List.remove(int), so this removes by index, matching the adapter
        // row just removed.
        approvals.remove(position);
        // Events 8192 and 16384 are posted with true after each single approve or reject.
        MessageCenter.getInstance().post(8192, true);
        MessageCenter.getInstance().post(16384, true);
    }

    @Override
    public void onApprovalListLoaded(MemberApprovalList list) {
        // Both lists are replaced together, with every wrapper starting unselected, which restores
        // the index alignment the rest of the class relies on.
        approvals = list.items;
        approvalAdapter.setItems(new SelectedParam().getSelectedParams(list.items, false));
    }

    @Override
    public void onBatchApproved(List<Integer> positions) {
        List<SelectedParam> approves = new ArrayList<>();
        // Rows are resolved to objects before any removal, because removing by index would shift
        // later rows. Example: with positions [1, 3], removing row 1 first would move the old row
        // 3 to index 2; removing the looked-up objects avoids that.
        for (Integer position : positions) {
            approves.add((SelectedParam) approvalAdapter.getItem(position));
        }
        for (SelectedParam approval : approves) {
            approvalAdapter.remove(approval);
            // The cast selects List.remove(Object), so the matching MemberApproval is removed by
            // equality rather than by index.
            approvals.remove((MemberApproval) approval.data);
        }
        approvalAdapter.setAllSelected(false);
        // When the bar is showing and no rows remain, batch mode is closed the same way as in
        // onBackPressed and the action label is reset.
        if (bottomView.getVisibility() == View.VISIBLE && approvalAdapter.getItemCount() == 0) {
            approvalAdapter.setBatchMode(false);
            bottomView.setAllChecked(false);
            bottomView.startAnimation(new SlideAnimation(bottomView, false, 200L));

            ((TextView) toolbar.getActionItem(0)).setText("批量操作");
        }
        MessageCenter.getInstance().post(8192, true);
        MessageCenter.getInstance().post(16384, true);
    }

    @Override
    public void onBatchRejected(List<Integer> positions) {
        // Removes the selected rows exactly as onBatchApproved does, but posts no MessageCenter
        // events.
        List<SelectedParam> approves = new ArrayList<>();
        for (Integer position : positions) {
            approves.add((SelectedParam) approvalAdapter.getItem(position));
        }
        for (SelectedParam approval : approves) {
            approvalAdapter.remove(approval);
            approvals.remove((MemberApproval) approval.data);
        }
        approvalAdapter.setAllSelected(false);

        if (bottomView.getVisibility() == View.VISIBLE && approvalAdapter.getItemCount() == 0) {
            approvalAdapter.setBatchMode(false);
            bottomView.setAllChecked(false);
            bottomView.startAnimation(new SlideAnimation(bottomView, false, 200L));

            ((TextView) toolbar.getActionItem(0)).setText("批量操作");
        }
    }

    @Override
    public void onBackPressed() {
        // A visible bottom bar means batch mode is on screen, so back closes batch mode instead of
        // the activity.
        if (bottomView.getVisibility() == View.VISIBLE) {
            approvalAdapter.setBatchMode(false);
            bottomView.setAllChecked(false);
            bottomView.startAnimation(new SlideAnimation(bottomView, false, 200L));

            ((TextView) toolbar.getActionItem(0)).setText("批量操作");
        } else super.onBackPressed();
    }

    @Override
    public boolean error(Throwable throwable) {
        Logger.e(logTag, throwable.getMessage());
        return super.error(throwable);
    }

    @Override
    public boolean apiError(int code, String error) {
        Logger.e(logTag, code + " " + error);
        return super.apiError(code, error);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the 1024 subscription registered in initView under the same tag, so position
        // events no longer reach this activity.
        MessageCenter.getInstance().unsubscribe("MemberApprovalListActivity");
    }

    @Override
    public MemberApprovalPresenter createPresenter() {
        return new MemberApprovalPresenter(this);
    }

    class ApprovalItemClickListener implements ItemClickListener {

        @Override
        public void onItemClick(View v, int position) {
            if (ClickGuard.isFastClick()) return;

            // In batch mode a tap toggles that row's selection and redraws only that row.
            // Otherwise the detail screen gets the position and the approval at the same index of
            // approvals.
            if (approvalAdapter.isBatchMode()) {
                ((SelectedParam) approvalAdapter.getItem(position)).isSelected
                        = !((SelectedParam) approvalAdapter.getItem(position)).isSelected;
                approvalAdapter.notifyItemChanged(position);
            } else {
                Intent intent = new Intent(v.getContext(), MemberApprovalDetailActivity.class);
                intent.putExtra("position", position);

                Bundle bundle = new Bundle();
                bundle.putSerializable("approval", (Serializable) approvals.get(position));
                intent.putExtras(bundle);

                MemberApprovalListActivity.this.startActivity(intent);
            }
        }

        @Override
        public void onItemChildClick(View v, int position) {
            if (ClickGuard.isFastClick()) {
                return;
            }

            // Only the pass button acts: it approves this one application, and onApproved then
            // removes the row.
            if (v.getId() == com.zalnera.social.R.id.iosbtn_pass) {

                presenter.approve(approvals.get(position).id, position);
            }
        }

    }
}
