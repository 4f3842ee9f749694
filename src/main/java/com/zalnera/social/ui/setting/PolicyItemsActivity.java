/*
 * Menu of policy entries. Four items open routed paths and pass the item's own title as the title
 * query parameter. The privacy entry opens a bundled asset page in a separate web activity. Every
 * item registers this activity as its listener, and onClick picks the target by view id.
 */
package com.zalnera.social.ui.setting;

import android.content.Intent;
import android.view.View;

import com.zalnera.android.basic.app.activity.WitsActivity;
import com.zalnera.android.basic.widget.SettingEditItemView;
import com.zalnera.android.basic.widget.WitsToolBar;
import com.zalnera.android.push.R;
import com.zalnera.social.ui.topic.detail.ThirdUriActivity;
import com.qualeno.robin.Router;

public class PolicyItemsActivity extends WitsActivity implements View.OnClickListener {
    private WitsToolBar toolbar;

    /**
     * The four routed items are kept in fields because onClick reads their titles when building
     * each path.
     */
    private SettingEditItemView userAgreementItem;//用户协议
    private SettingEditItemView disputeRuleItem; //争议规则
    private SettingEditItemView masterAgreementItem;//店主协议
    private SettingEditItemView refundRuleItem;//退款规则
    @Override
    public int getContentViewRes() {
        return com.zalnera.social.R.layout.activity_profile_statement;
    }

    @Override
    protected void initData(){
        toolbar = findViewById(R.id.toolbar);
        toolbar.setToolbarTitle(this,"声明条款");
        userAgreementItem=(SettingEditItemView) findViewById(com.zalnera.social.R.id.setting_user_agreement);
        userAgreementItem.setOnClickListener(this);
        masterAgreementItem=(SettingEditItemView) findViewById(com.zalnera.social.R.id.setting_master_agreement);
        masterAgreementItem.setOnClickListener(this);
        disputeRuleItem=(SettingEditItemView) findViewById(com.zalnera.social.R.id.setting_dispute_rule);
        disputeRuleItem.setOnClickListener(this);
        refundRuleItem=(SettingEditItemView) findViewById(com.zalnera.social.R.id.setting_refund_rule);
        refundRuleItem.setOnClickListener(this);
        // The privacy item is not kept in a field; onClick only needs its id.
        findViewById(com.zalnera.social.R.id.setting_privacy).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case com.zalnera.social.R.id.setting_user_agreement:
                // 用户协议
                Router.open(this,"/policy/user-agreement?title=" + userAgreementItem.getTitle());
                break;
            case com.zalnera.social.R.id.setting_master_agreement:
                // 店主协议
                Router.open(this,"/policy/owner-agreement?title=" + masterAgreementItem.getTitle());
                break;
            case com.zalnera.social.R.id.setting_dispute_rule:
                // 争议规则
                Router.open(this,"/policy/dispute-terms?title=" + disputeRuleItem.getTitle());
                break;
            case com.zalnera.social.R.id.setting_refund_rule:
                // 退款规则
                Router.open(this,"/policy/refund-terms?title=" + refundRuleItem.getTitle());
                break;
            case com.zalnera.social.R.id.setting_privacy:
                //隐私声明
                Intent intent = new Intent(this, ThirdUriActivity.class);
                intent.putExtra("uri", "file:///android_asset/protocol/user_privacy.html?hideshare=true");
                startActivity(intent);
                break;
            // Clicks from any other view are ignored.
            default:
                break;
        }
    }
}
