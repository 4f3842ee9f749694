/*
 * Shows a single membership application and lets an admin approve, refuse or ignore it. The
 * approval either comes as a serialized extra with its list position, or is fetched by
 * application_id through the presenter, which calls back onApprovalLoaded. Approve and both reject
 * paths send approval.id with the stored position. On success that position is posted under event
 * code 1024, which the approval list subscribes to for removing the row, and the screen closes.
 * Rejection also posts 8192.
 */
package com.zalnera.social.ui.circle.manage;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.zalnera.android.basic.logger.Logger;
import com.zalnera.android.basic.messagecenter.MessageCenter;
import com.zalnera.android.basic.widget.RecyclerStateManager;
import com.zalnera.android.basic.widget.SimpleEmptyView;
import com.zalnera.android.basic.widget.WitsToolBar;
import com.zalnera.social.R;
import com.zalnera.social.bean.circle.MemberApproval;
import com.zalnera.social.bean.circle.MemberApprovalList;

import java.util.List;

import unnamed.ApprovalAdapter;
import unnamed.BaseMvpActivity;
import unnamed.ClickGuard;
import unnamed.MemberApprovalPresenter;
import unnamed.Route;

@Route("wits://localhost/circles/:i{circle_id}/approves/:i{application_id}")
public class MemberApprovalDetailActivity extends BaseMvpActivity<MemberApprovalPresenter> implements MemberApprovalPresenter.MemberApprovalView, WitsToolBar.OptionItemClickListener {
    private static final String logTag = "MemberApprovalDetail";

    /**
     * Null until either the intent extra or onApprovalLoaded supplies it. Every action checks it
     * first and does nothing while it is null.
     */
    private MemberApproval approval;

    private WitsToolBar toolbar;
    private Toolbar approvalToolbar;

    private RecyclerView approvalList;
    private ApprovalAdapter approvalAdapter;

    /**
     * Row index in the calling list, echoed back in the 1024 event. It is 0 when no position extra
     * was given.
     */
    private int position;
    /**
     * -1 means no id was supplied, so the approval extra is displayed directly instead of being
     * loaded.
     */
    private int applicationId;

    @Override
    public int getContentViewRes() {
        return R.layout.activity_member_manage_approval_detail;
    }


    /**
     * 对操作按钮进行初始化
     */
    private void initActionButtons() {
        findViewById(R.id.approval_approve)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Repeat taps that ClickGuard reports as fast are dropped before the null
                        // check and the request.
                        if (ClickGuard.isFastClick()) return;

                        if (approval == null) {
                            return;
                        }

                        presenter.approve(approval.id, position);
                    }
                });

        findViewById(R.id.approval_refuse)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickGuard.isFastClick()) {
                            return;
                        }

                        if (approval == null) {
                            return;
                        }

                        presenter.reject(approval.id, position);
                    }
                });
    }

    @Override
    public MemberApprovalPresenter createPresenter() {
        return new MemberApprovalPresenter(this);
    }

    @Override
    protected void initView() {
        approval = (MemberApproval) getIntent().getSerializableExtra("approval");
        position = getIntent().getIntExtra("position", 0);
        applicationId = getIntent().getIntExtra("application_id", -1);

        toolbar = (WitsToolBar) findViewById(com.zalnera.android.push.R.id.toolbar);
        approvalToolbar = toolbar.getToolbar();
        approvalToolbar.setTitle("审批");
        approvalToolbar.setNavigationIcon(R.mipmap.ic_navigation);
        approvalToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Adds the ignore action at index 0, which onOptionItemClick handles.
        toolbar.addActions(new String[]{"忽略"});
        toolbar.setOptionItemClickListener(this);
        approvalList = (RecyclerView) findViewById(R.id.circle_approval_recycler);
        approvalAdapter = new ApprovalAdapter(this);


        approvalList.setLayoutManager(new LinearLayoutManager(this));
        approvalList.setAdapter(approvalAdapter);

        RecyclerStateManager stateManager = new RecyclerStateManager();
        stateManager.bind(approvalList)
                .setEmptyView(new SimpleEmptyView(this));

        // When loading, the fetched approval replaces the passed one in onApprovalLoaded. Until
        // then the adapter stays empty and the buttons do nothing.
        if (applicationId != -1) {
            presenter.loadApproval(applicationId);
        } else approvalAdapter.setApproval(approval);

        initActionButtons();
    }

    @Override
    public void onApprovalLoaded(MemberApproval item) {
        approval = item;
        approvalAdapter.setApproval(item);
    }

    @Override
    public void onApproved(int position) {
        MessageCenter.getInstance().post(1024, position);
        finish();
    }

    /**
     * Posts the same 1024 row-removal event as approval, plus 8192 with true.
     */
    @Override
    public void onRejected(int position) {
        MessageCenter.getInstance().post(1024, position);
        MessageCenter.getInstance().post(8192, true);
        finish();
    }

    @Override
    public void onApprovalListLoaded(MemberApprovalList list) {

    }

    @Override
    public void onBatchApproved(List<Integer> positions) {

    }

    @Override
    public void onBatchRejected(List<Integer> positions) {

    }

    /**
     * The position parameter is the toolbar action index, while the list position is read from
     * this.position. Ignoring is sent as the same reject call the refuse button makes.
     */
    @Override
    public void onOptionItemClick(View view, int position) {
        if (ClickGuard.isFastClick()) {
            return;
        }
        if (position == 0) {
            if (approval == null) {
                return;
            }
            presenter.reject(approval.id, this.position);
        }
    }

    /**
     * Both error callbacks only log under logTag before delegating to the base class.
     */
    @Override
    public boolean apiError(int code, String error) {
        Logger.e(logTag, code + " " + error);
        return super.apiError(code, error);
    }

    @Override
    public boolean error(Throwable throwable) {
        Logger.e(logTag, throwable.getMessage());
        return super.error(throwable);
    }
}
