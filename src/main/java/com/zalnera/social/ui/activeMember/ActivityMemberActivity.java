package com.zalnera.social.ui.activeMember;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zalnera.android.basic.app.activity.WitsActivity;
import com.zalnera.android.basic.network.entity.EntitySubscriber;
import com.zalnera.android.basic.widget.WitsToolBar;
import com.zalnera.social.R;
import com.zalnera.social.bean.circle.CircleDetail;
import com.zalnera.social.bean.circle.Member;
import com.zalnera.social.bean.circle.MemberList;

import unnamed.ApiClient;
import unnamed.MemberApi;
import unnamed.RequestTransformer;
import unnamed.SchedulerProvider;

/**
 * 活跃成员: the active members of the circle passed as "circleDetail", one row each with the
 * member's name and why they count as active.
 */
public class ActivityMemberActivity extends WitsActivity {

    private final MemberApi api = ApiClient.create(MemberApi.class);

    @Override
    public int getContentViewRes() {
        return R.layout.activity_active_member;
    }

    @Override
    public void initView() {
        CircleDetail circleDetail = (CircleDetail) getIntent().getSerializableExtra("circleDetail");
        WitsToolBar toolbar = findViewById(R.id.toolbar);
        toolbar.setToolbarTitle(this, "活跃成员");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.list_active_members)).setAdapter(adapter);
        if (circleDetail == null) {
            return;
        }
        addDisposable(api.getActiveMembers(circleDetail.id, null, 100)
                .subscribeOn(SchedulerProvider.io())
                .compose(new RequestTransformer<>())
                .subscribeWith(new EntitySubscriber<MemberList>(this) {
                    @Override
                    public void onNext(MemberList result) {
                        if (result.items == null) {
                            return;
                        }
                        for (Member member : result.items) {
                            String reason = member.active_member_reason == null ? "" : "  " + member.active_member_reason;
                            adapter.add((member.user == null ? "" : member.user.getDisplay_name()) + reason);
                        }
                    }
                }));
    }
}
