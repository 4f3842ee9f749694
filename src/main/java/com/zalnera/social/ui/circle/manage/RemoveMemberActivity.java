/*
 * Lets the manager remove one paid member, choosing between refund and no refund and giving an
 * optional reason. The member id comes from the intent extra "memberId". Confirm runs submit,
 * which turns the selected option into the refund flag for presenter.removeMember. Once removal
 * succeeds, events 4096 and 16384 are posted and the screen closes.
 */
package com.zalnera.social.ui.circle.manage;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zalnera.android.basic.messagecenter.MessageCenter;
import com.zalnera.android.basic.widget.WitsToolBar;
import com.zalnera.android.push.R;
import com.zalnera.social.bean.RadioParam;
import com.zalnera.social.bean.circle.CircleDetail;
import com.zalnera.social.bean.circle.Member;
import com.zalnera.social.bean.circle.MemberList;
import com.zalnera.social.ui.circle.manage.view.RadioGroupView;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseMvpActivity;
import unnamed.MemberPresenter;
import unnamed.ToastUtil;

public class RemoveMemberActivity extends BaseMvpActivity<MemberPresenter> implements MemberPresenter.MemberView {

    /**
     * Used as the type id of the first radio option and compared in submit. Selecting it sends
     * refund = true.
     */
    public static final int REFUND = 0;

    public static final int NO_REFUND = 1;

    private WitsToolBar witsToolBar;
    private Toolbar toolbar;

    private RadioGroupView refundOptions;

    private Button confirmButton;
    private EditText reasonInput;

    private boolean loading;

    /**
     * Set to -1 when the intent carries no "memberId"; initView then shows a toast and finishes.
     */
    private int memberId;

    /**
     * A type of -1 means no option is selected, so a toast is shown and no request is made. REFUND
     * sends true, and any other type sends false. The reason may be an empty string.
     */
    private void submit() {
        String reason = reasonInput.getText().toString();

        int type = refundOptions.getType();
        if (type == -1) {
            ToastUtil.show("请选择是否退款");
            return;
        } else if (type == REFUND) {
            presenter.removeMember(memberId, reason, true);
        } else {
            presenter.removeMember(memberId, reason, false);
        }

    }

    @Override
    public int getContentViewRes() {
        return com.zalnera.social.R.layout.activity_member_manage_remove;
    }

    public boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void initView() {
        witsToolBar = (WitsToolBar) findViewById(R.id.toolbar);

        toolbar = witsToolBar.getToolbar();
        toolbar.setTitle("");
        toolbar.setNavigationIcon(com.zalnera.social.R.mipmap.ic_navigation);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        refundOptions = (RadioGroupView) findViewById(com.zalnera.social.R.id.remove_group);
        refundOptions.setData(buildRefundOptions());

        confirmButton = (Button) findViewById(com.zalnera.social.R.id.btn_confirm);
        reasonInput = (EditText) findViewById(com.zalnera.social.R.id.edt_remove_reason);

        // finish() does not return from initView, so the confirm listener below is still attached.
        memberId = getIntent().getIntExtra("memberId", -1);
        if (memberId == -1) {
            ToastUtil.show("操作失败");
            finish();
        }

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });

    }

    /**
     * The order shown is refund first, then no refund. Each option's id matches the constant that
     * submit compares against.
     */
    public List<RadioParam> buildRefundOptions() {
        List<RadioParam> result = new ArrayList<>();
        result.add(new RadioParam(REFUND, "退款", "请确认可用余额充足，否则将无法退款并移除。被退款并移除的用户加入需再次付费。"));
        result.add(new RadioParam(NO_REFUND, "不退款", "用户可在有效期内再次加入，无需付费。"));
        return result;
    }

    @Override
    public void onCircleDetailLoaded(CircleDetail circle) {

    }

    @Override
    public void onMemberUnbanned(Member member) {

    }

    @Override
    public void onMemberChanged(Member member, int role) {

    }

    @Override
    public void onMemberListLoaded(MemberList result) {

    }

    @Override
    public void onMoreMembersLoaded(MemberList result) {

    }

    @Override
    public void onError(int code) {

    }

    @Override
    public void onMemberBanned(Member member) {

    }

    @Override
    public void onMemberRemoved() {
        // Posts 4096 and 16384 before closing. MemberSearchActivity.onMemberRemoved posts 8192 and
        // 16384 for the same removal.
        MessageCenter.getInstance().post(4096, true);
        MessageCenter.getInstance().post(16384, true);
        finish();
    }

    /**
     * Shows the loading indicator and records the state in the loading field.
     */
    public void setLoading(boolean loading) {
        showLoading(loading);
        this.loading = loading;
    }

    @Override
    public MemberPresenter createPresenter() {
        return new MemberPresenter(this);
    }
}
