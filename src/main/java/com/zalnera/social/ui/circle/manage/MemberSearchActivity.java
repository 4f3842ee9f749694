/*
 * Lets a circle manager find members of one circle by keyword and act on them from a bottom menu.
 * Keystrokes pass through SearchTransformer, which drops empty text, debounces, and switches to
 * the newest API request; the result replaces the list. Menu actions call MemberPresenter. Its
 * callbacks update the shared Member objects and post MessageCenter event 8192, plus 16384 when a
 * member is removed. circleId and roleId come from the launching intent, and pendingMember carries
 * the member from removeMember to onMemberRemoved.
 */
package com.zalnera.social.ui.circle.manage;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.zalnera.android.basic.messagecenter.MessageCenter;
import com.zalnera.android.basic.network.entity.EntitySubscriber;
import com.zalnera.android.basic.recyclerhelper.itemdecoration.ItemDecorations;
import com.zalnera.android.basic.widget.BottomDialog;
import com.zalnera.android.basic.widget.EditTextWithDel;
import com.zalnera.social.R;
import com.zalnera.social.bean.circle.CircleDetail;
import com.zalnera.social.bean.circle.Member;
import com.zalnera.social.bean.circle.MemberList;
import com.zalnera.social.util.DialogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import unnamed.ApiClient;
import unnamed.BaseMvpActivity;
import unnamed.ClickGuard;
import unnamed.DensityUtil;
import io.reactivex.functions.Function;
import unnamed.ItemClickListener;
import unnamed.MemberApi;
import unnamed.MemberListAdapter;
import unnamed.MemberPresenter;
import unnamed.RequestTransformer;
import unnamed.RetryCount;
import unnamed.SchedulerProvider;
import unnamed.SimpleObserver;
import unnamed.StatusBarUtils;
import unnamed.SubscriptionUtils;
import unnamed.ToastUtil;

public class MemberSearchActivity extends BaseMvpActivity<MemberPresenter> implements MemberPresenter.MemberView {

    /**
     * Read from the intent extra "circleId", defaulting to -1. It is passed to every search and
     * presenter call.
     */
    private int circleId;
    /**
     * Read from the intent extra "roleId", defaulting to 0. Value 1 gets the full menu in
     * showMemberMenu, 2 gets a reduced menu, and any other value gets an empty menu.
     */
    private int roleId;

    /**
     * Set when a removal starts, including the paid path that hands off to RemoveMemberActivity.
     * It stays null until then, so an earlier onMemberRemoved does nothing.
     */
    private Member pendingMember;

    EditTextWithDel searchInput;

    TextView cancelButton;

    RecyclerView memberList;

    View statusBar;

    MemberListAdapter adapter;

    /**
     * Created first in initView, before searchMembers runs, because
     * SearchTransformer.requestMembers calls it.
     */
    MemberApi service;

    /**
     * The one live search chain. It is disposed before each new subscription so that two chains
     * never write to the adapter.
     */
    Disposable searchDisposable;


    @Override
    public int getContentViewRes() {
        return R.layout.activity_member_search;
    }

    /**
     * Reads the intent extras before building the adapter, because setRole needs roleId. It must
     * run after memberList is found in initView.
     */
    private void initList() {
        Intent intent = getIntent();
        this.circleId = intent.getIntExtra("circleId", -1);
        this.roleId = intent.getIntExtra("roleId", 0);

        adapter = new MemberListAdapter(this);
        adapter.setBindConfigWithFlag(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A plain row tap only passes through the fast-click guard and triggers no action.
                if (ClickGuard.isFastClick()) return;
            }

            @Override
            public void onItemChildClick(View view, int position) {
                // Only the row's menu icon is handled. It opens the member menu and hides the
                // keyboard so the bottom dialog is not covered.
                switch (view.getId()) {
                    case R.id.img_menu:
                        showMemberMenu(adapter.getItem(position));
                        DensityUtil.hideKeyboard(MemberSearchActivity.this);
                        break;
                }
            }
        }, true);

        adapter.setRole(this.roleId);
        memberList.setLayoutManager(new LinearLayoutManager(this));
        memberList.addItemDecoration(new ItemDecorations.DividerBuilder(this).build());
        memberList.setAdapter(adapter);
    }

    /**
     * Restarts the whole search chain. It is called once from initView and again on each IME Done.
     */
    private void searchMembers() {

        SubscriptionUtils.dispose(searchDisposable);
        searchDisposable = searchInput.textChanges()
                .toObservable()
                .compose(new SearchTransformer())
                .onErrorResumeNext(new Function<Throwable, Observable<? extends MemberList>>() {

                    @Override
                    public Observable<? extends MemberList> apply(Throwable throwable) throws Exception {
                        // On any upstream error, a fresh chain on the same text changes takes
                        // over. That replacement has no error handler of its own, so a second
                        // error reaches the subscriber.
                        return searchInput.textChanges()
                                .toObservable()
                                .compose(new SearchTransformer());
                    }

                })
                .filter(list -> list != null)
                .observeOn(SchedulerProvider.mainThread())
                .subscribeWith(new EntitySubscriber<MemberList>() {

                    @Override
                    public void onNext(MemberList memberList) {
                        // Each result replaces the whole list. Results are never merged with
                        // earlier ones.
                        adapter.replaceItems(memberList.items);
                    }

                });
    }

    /**
     * Setup order matters: the service and views come first, then initList (which needs
     * memberList), then the first search. The keyboard is shown after a 300 ms timer.
     */
    @Override
    protected void initView() {
        service = ApiClient.create(MemberApi.class);

        statusBar = findViewById(com.zalnera.android.push.R.id.new_status_bar);
        searchInput = (EditTextWithDel) findViewById(R.id.search_edit);
        cancelButton = (TextView) findViewById(R.id.cancel);
        memberList = (RecyclerView) findViewById(R.id.view_list);

        StatusBarUtils.applyStatusBarPaddingDefault(statusBar, true);

        cancelButton.setOnClickListener(view -> finish());

        initList();
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Done restarts the search and hides the keyboard. Returning false leaves the
                // action unconsumed, so the default editor handling still runs.
                if (i == EditorInfo.IME_ACTION_DONE) {
                    searchMembers();
                    searchInput.hideSoftInput();
                }
                return false;
            }

        });

        searchMembers();

        SubscriptionUtils.timer(300, TimeUnit.MILLISECONDS)
                .subscribe(new SimpleObserver<Long>() {

                    @Override
                    public void onNext(Long aLong) {
                        DensityUtil.showKeyboard(searchInput);
                    }

                });

    }


    /**
     * Binds one Member to the bottom dialog. It maps each clicked item id to an action, and the
     * dialog is dismissed whatever was clicked.
     */
    class MemberActionListener implements BottomDialog.OnItemClickListener {

        private Member member;

        public MemberActionListener(Member member) {
            this.member = member;
        }

        @Override
        public void onItemClick(BottomDialog dialog, View view) {
            switch (view.getId()) {
                case R.id.action_edt_nickname:
                    editNickname(member);
                    break;
                case R.id.action_forbidden_speaking:
                    toggleSpeakingBan(member);
                    break;
                case R.id.action_remove_member:
                    removeMember(member);
                    break;
                case R.id.action_tobe_manage:
                    // Passes true when the member is currently an admin (role_id 2). For example,
                    // role_id 2 gives true, which setAdminRole turns into role 3; role_id 3 gives
                    // false, which turns into role 2.
                    setAdminRole(member.role_id == 2 ? true : false, member);
                    break;
            }
            dialog.dismiss();
        }

    }

    @Override
    public MemberPresenter createPresenter() {
        return new MemberPresenter(this);
    }

    /**
     * 设为管理员
     */
    public void setAdmin(Member member) {
        // Changes only the local object, then posts event 8192 so other screens refresh.
        member.role_id = 2;
        MessageCenter.getInstance().post(8192, true);
        ToastUtil.show(member.user.getDisplay_name() + "已设为管理员");
    }

    /**
     * 解除管理员
     */
    public void removeAdmin(Member member) {
        member.role_id = 3;
        MessageCenter.getInstance().post(8192, true);
        ToastUtil.show(member.user.getDisplay_name() + "已解除管理员");
    }

    /**
     * Opens a dialog prefilled with the member's display name. On confirm, the trimmed new name is
     * read from the view's tag and the user id is parsed as a long. Any exception, such as a null
     * tag or a non-numeric id, is printed and nothing is sent.
     */
    public void editNickname(Member member) {

        DialogUtil.showEditNicknameDialog(
                this,
                getResources().getString(R.string.circle_edit_nickname),
                getResources().getString(R.string.circle_edit_nickname_desc),
                member.user.getDisplay_name(),
                new DialogUtil.ConfirmDialogListener() {
                    @Override
                    public void onConfirm(View view) {
                        try {
                            String newName = view.getTag().toString().trim();
                            presenter.editNickname(circleId, newName, Long.parseLong(member.user.getUser_id()));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }

                    @Override
                    public void onCancel(View view) {

                    }
                });
    }

    /**
     * The choice follows the current is_banned flag. The flag itself changes only in
     * onMemberBanned and onMemberUnbanned.
     */
    public void toggleSpeakingBan(Member member) {
        if (!member.is_banned) {
            presenter.banMember(circleId, member);
        } else {
            presenter.unbanMember(circleId, member);
        }
    }

    /**
     * 移除成员，付费加入的成员转到退款选择页
     */
    public void removeMember(Member member) {
        // Stored before branching, so onMemberRemoved can find the member on both the paid and the
        // free path.
        this.pendingMember = member;

        // A member with join_price above 0 goes to the refund choice screen with member.id. For
        // example, join_price 0 instead shows a confirm dialog.
        if (member.join_price > 0) {
            Intent intent = new Intent(MemberSearchActivity.this, RemoveMemberActivity.class);
            intent.putExtra("memberId", member.id);
            startActivity(intent);
        } else {
            DialogUtil.showTwoButtonDialog(
                    MemberSearchActivity.this,
                    "确定要将该用户移除圈子吗",
                    new DialogUtil.ConfirmDialogListener() {
                        @Override
                        public void onConfirm(View view) {
                            // Sends an empty reason and false, the same flag RemoveMemberActivity
                            // sends for its no-refund option.
                            presenter.removeMember(member.id, "", false);
                        }

                        @Override
                        public void onCancel(View view) {

                        }
                    }
            );
        }
    }

    @Override
    public void onCircleDetailLoaded(CircleDetail circle) {

    }

    @Override
    public void onMemberChanged(Member member, int role) {
        MessageCenter.getInstance().post(8192, true);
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
        // The toast reads the name, then the local flag flips so the next menu action calls unban.
        // The broadcast comes last.
        ToastUtil.show(member.user.getDisplay_name() + "已被禁言");
        member.is_banned = true;
        MessageCenter.getInstance().post(8192, true);
    }

    @Override
    public void onMemberUnbanned(Member member) {
        ToastUtil.show(member.user.getDisplay_name() + "已解除禁言");
        member.is_banned = false;
        MessageCenter.getInstance().post(8192, true);
    }

    @Override
    public void onMemberRemoved() {
        // Without a pending member there is nothing to remove from the list.
        if (this.pendingMember == null) {
            return;
        }

        // Removes the member from the visible list, then posts 8192 and 16384 to notify other
        // screens.
        adapter.removeItem(pendingMember);
        MessageCenter.getInstance().post(8192, true);
        MessageCenter.getInstance().post(16384, true);
    }

    /**
     * 显示成员操作菜单
     */
    public void showMemberMenu(Member member) {
        BottomDialog.Builder builder = new BottomDialog.Builder(this);
        // A circle role of 1 gets nickname editing, ban and remove, plus cancel-admin only when
        // the target's role_id is 2. The ban item keeps the same label whether or not the member
        // is already banned, because toggleSpeakingBan decides the action.
        if (this.roleId == 1) {
            builder
                    .addItemWithId(
                            R.id.action_edt_nickname,
                            getString(R.string.icon_edit_nickname), "修改圈名片",
                            ContextCompat.getColor(this, R.color.color_greyishbrown)
                    )
                    .addItemWithId(
                            R.id.action_forbidden_speaking,
                            getString(R.string.icon_forbid_speaking_dialog), "禁言",
                            ContextCompat.getColor(this, R.color.color_greyishbrown)
                    )
                    .addItemWithId(
                            R.id.action_remove_member,
                            getString(R.string.icon_remove_member_dialog), "移除",
                            ContextCompat.getColor(this, R.color.color_greyishbrown)
                    );

            if (member.role_id == 2) {
                builder.addItemWithId(
                        R.id.action_tobe_manage,
                        getString(R.string.icon_set_admin_dialog), "取消管理员",
                        ContextCompat.getColor(this, R.color.color_greyishbrown)
                );
            }
        }

        // A circle role of 2 gets only nickname editing and ban.
        if (this.roleId == 2) {
            builder
                    .addItemWithId(
                            R.id.action_edt_nickname,
                            getString(R.string.icon_edit_nickname), "修改圈名片",
                            ContextCompat.getColor(this, R.color.color_greyishbrown)
                    )
                    .addItemWithId(
                            R.id.action_forbidden_speaking,
                            getString(R.string.icon_forbid_speaking_dialog), "禁言",
                            ContextCompat.getColor(this, R.color.color_greyishbrown)
                    );
        }

        builder.setListener(new MemberActionListener(member));

        builder.build().show();
    }

    /**
     * isAdmin true demotes the member to role 3, and false promotes to role 2. Local state is only
     * updated later through onMemberChanged.
     */
    public void setAdminRole(boolean isAdmin, Member member) {
        if (!isAdmin) {
            presenter.changeMemberRole(this.circleId, member, 2);
        } else {
            presenter.changeMemberRole(this.circleId, member, 3);
        }
    }

    /**
     * 过滤空输入并防抖后按关键字搜索成员
     */
    private class SearchTransformer implements ObservableTransformer<String, MemberList> {

        /**
         * Builds one search request for the given circle and query. The retry policy comes from
         * RetryCount, and the response handling from RequestTransformer.
         */
        private Observable<MemberList> requestMembers(int circleId, String query) {
            return service
                    .searchMembers(circleId, query)
                    .retryWhen(new RetryCount(4))
                    .compose(new RequestTransformer(false));
        }

        /**
         * Empty text is dropped, so clearing the box keeps the last results on screen. The 1500 ms
         * debounce sends only the final text of a burst: typing "ab" then "abc" within 1.5 s sends
         * just "abc". switchMap cancels the in-flight request once a newer query passes, so a
         * stale response never overwrites a newer one.
         */
        @Override
        public ObservableSource<MemberList> apply(Observable<String> upstream) {
            return upstream
                    .filter(text -> !TextUtils.isEmpty(text))
                    .debounce(1500, TimeUnit.MILLISECONDS)
                    .switchMap(new Function<String, Observable<MemberList>>() {
                        @Override
                        public Observable<MemberList> apply(String query) throws Exception {
                            // circleId is read from the outer activity each time a request is
                            // built.
                            return requestMembers(getActivity().circleId, query);
                        }
                    });
        }

        final MemberSearchActivity getActivity() {
            return MemberSearchActivity.this;
        }

    }

}
