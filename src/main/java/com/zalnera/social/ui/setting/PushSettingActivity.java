/*
 * Push settings screen with a global switch and a paged list of circles, each with its own push
 * switch. Start-up loads the first page and the signed-in user, and the load-more controller
 * fetches later pages using the cursor kept from the last page. Each tap sends the inverted value
 * to the presenter. Local state changes only when the presenter reports back through
 * onAllowPushingUpdated or onPushResult.
 */
package com.zalnera.social.ui.setting;

import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.zalnera.android.basic.widget.WitsToolBar;
import com.zalnera.android.push.R;
import com.zalnera.social.bean.SignData;
import com.zalnera.social.bean.circle.CircleDetail;
import com.zalnera.social.bean.circle.CircleList;

import unnamed.BaseMvpActivity;
import unnamed.ItemClickListener;
import unnamed.LoadMoreController;
import unnamed.LoadMoreFooter;
import unnamed.PushSettingPresenter;
import unnamed.PushSwitchAdapter;

public class PushSettingActivity extends BaseMvpActivity<PushSettingPresenter>
        implements LoadMoreController.LoadMoreListener, PushSettingPresenter.CircleSettingView {

    private WitsToolBar toolbar;
    private ObservableRecyclerView recyclerView;
    private PushSwitchAdapter adapter;
    private SwitchCompat pushSwitch;
    private LoadMoreController loadMoreController = new LoadMoreController();
    /**
     * Null before the first page arrives; showCircleList uses this to mark the first page and then
     * stores the new cursor.
     */
    private String nextCursor;
    /**
     * Once loaded, this decides the global flag; before that, the switch's own checked state is
     * used.
     */
    private SignData.SignUser signUser;

    @Override
    public int getContentViewRes() {
        return com.zalnera.social.R.layout.activity_setting_push;
    }

    @Override
    protected void initData() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setToolbarTitle(this, "推送消息设置");
        toolbar.setNavigationIcon(com.zalnera.social.R.mipmap.ic_navigation);
        recyclerView = findViewById(R.id.recyclerview);
        pushSwitch = findViewById(com.zalnera.social.R.id.setting_switch);

        adapter = new PushSwitchAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setBindConfigWithFlag(new SettingItemClickListener(), true);

        loadMoreController.start(recyclerView, LoadMoreFooter.DEFAULT, this);

        refresh();
        pushSwitch.setOnClickListener(v -> {
            // With a user loaded, the request asks for the opposite of the stored flag; otherwise
            // it negates the switch's state as it reads at click time.
            presenter.updateAllowPushing(signUser != null ? !signUser.allow_pushing : !pushSwitch.isChecked());
        });
    }

    class SettingItemClickListener implements ItemClickListener {

        @Override
        public void onItemChildClick(View view, int position) {
            if (view.getId() == com.zalnera.social.R.id.setting_switch) {
                CircleDetail circleDetail = (CircleDetail) adapter.getItem(position);
                // The position goes along with the request so that onPushResult can update and
                // redraw the same row.
                presenter.updatePushSetting(circleDetail.id, !circleDetail.allow_push, position);
            }
        }

        @Override
        public void onItemClick(View view, int position) {

        }
    }

    public void refresh() {
        // Uses the current cursor, which is null only on the first call.
        presenter.loadCircleList(nextCursor);
        presenter.loadSignUser();
    }

    @Override
    public void onLoadMore() {
        presenter.loadCircleList(nextCursor);
    }

    @Override
    public void onAllowPushingUpdated(boolean value) {
        // On success the stored flag is inverted to match the request. On failure the switch's
        // checked state is flipped once more, undoing the toggle the tap made.
        if (value) {
            if (signUser != null) {
                signUser.allow_pushing = !signUser.allow_pushing;
            }
        } else {
            pushSwitch.setChecked(!pushSwitch.isChecked());
        }
    }

    @Override
    public PushSettingPresenter createPresenter() {
        return new PushSettingPresenter(this);
    }

    @Override
    public boolean apiError(int code, String msg) {
        // Both error paths reset the load-more controller's exhausted state and return false.
        loadMoreController.resetExhausted();
        return false;
    }

    @Override
    public void showCircleList(CircleList circleList) {
        if (circleList == null) {
            return;
        }
        // An empty or unchanged cursor means every page is loaded.
        loadMoreController.setAllLoaded(TextUtils.isEmpty(circleList.next_cursor) || TextUtils.equals(circleList.next_cursor, nextCursor));

        // First page example: nextCursor is null, so updateItems gets true; nextCursor then takes
        // the page's cursor, and every later page passes false.
        adapter.updateItems(circleList.items, nextCursor == null);
        nextCursor = circleList.next_cursor;
    }

    @Override
    public boolean error(Throwable throwable) {
        loadMoreController.resetExhausted();
        return false;
    }

    @Override
    public void onPushResult(boolean isResultOk, int position) {
        // The row is redrawn in either case, so after a failure the switch shows the unchanged
        // allow_push value again.
        if (isResultOk) {
            ((CircleDetail) adapter.getItem(position)).allow_push = !((CircleDetail) adapter.getItem(position)).allow_push;
        }
        adapter.notifyItemChanged(position);
    }

    @Override
    public void showSignUser(SignData.SignUser signUser) {
        // A null user leaves the switch and the stored user as they were.
        if (signUser == null) {
            return;
        }
        this.signUser = signUser;
        pushSwitch.setChecked(signUser.allow_pushing);
    }
}
