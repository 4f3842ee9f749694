/*
 * Lets the viewer move a circle's members into or out of one role, the role given by the "roleId"
 * extra of the launching intent. Two paths write the same adapter sections. The presenter pages
 * the member list through reloadMembers, onLoadMore and onMemberListLoaded, using nextCursor.
 * searchMembers turns typing in the search box into debounced list or search requests, and their
 * results replace the sections. Role toggles go through presenter.changeMemberRole, and
 * onMemberChanged sets changed so that onPause sends message type 8192, which MemberManageActivity
 * answers by reloading its list.
 */
package com.zalnera.social.ui.circle.manage;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.zalnera.android.basic.messagecenter.MessageCenter;
import com.zalnera.android.basic.network.entity.EntitySubscriber;
import com.zalnera.android.basic.widget.EditTextWithDel;
import com.zalnera.android.basic.widget.IconView;
import com.zalnera.social.R;
import com.zalnera.social.bean.circle.CircleDetail;
import com.zalnera.social.bean.circle.Member;
import com.zalnera.social.bean.circle.MemberList;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.ApiClient;
import unnamed.BaseMvpActivity;
import unnamed.ClickGuard;
import unnamed.DensityUtil;
import io.reactivex.functions.Function;
import unnamed.ItemClickListener;
import unnamed.LoadMoreController;
import unnamed.LoadMoreFooter;
import unnamed.MemberApi;
import unnamed.MemberEditAdapter;
import unnamed.MemberPresenter;
import io.reactivex.functions.Predicate;
import unnamed.RequestTransformer;
import unnamed.RetryCount;
import unnamed.SchedulerProvider;
import org.reactivestreams.Publisher;
import unnamed.SimpleObserver;
import unnamed.StatusBarUtils;
import unnamed.SubscriptionUtils;

public class MemberEditActivity extends BaseMvpActivity<MemberPresenter>
        implements View.OnClickListener, MemberPresenter.MemberView, LoadMoreController.LoadMoreListener {
    private TextView completeView;
    private ObservableRecyclerView recyclerView;
    private MemberEditAdapter adapter;
    private EditTextWithDel searchInput;
    private View statusBarView;
    private int circleId;
    private int roleId;
    /**
     * Cursor for the next presenter page; null means the next onMemberListLoaded is a first page
     * and replaces the sections instead of extending them.
     */
    private String nextCursor;
    MemberApi memberService;
    /**
     * Set by onMemberChanged and never cleared, so once any role changes, every later onPause
     * sends the change message.
     */
    private boolean changed;
    private LoadMoreController loader = new LoadMoreController();
    /**
     * Current search pipeline; searchMembers disposes it before building another so only one
     * pipeline feeds the adapter.
     */
    Disposable searchDisposable;

    @Override
    protected void initData() {
        memberService = ApiClient.create(MemberApi.class);
        // Missing extras give 0 for both ids.
        circleId = getIntent().getIntExtra("circleId", 0);
        roleId = getIntent().getIntExtra("roleId", 0);
        statusBarView = findViewById(com.zalnera.android.push.R.id.new_status_bar);
        StatusBarUtils.applyStatusBarPaddingDefault(statusBarView, true);
        recyclerView = findViewById(com.zalnera.android.push.R.id.recyclerview);
        completeView = findViewById(R.id.tv_complete);
        completeView.setOnClickListener(this);
        searchInput = findViewById(R.id.add_member_inputText);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Done restarts the search pipeline; returning false lets the input method run its
                // default Done handling as well.
                if (actionId == EditorInfo.IME_ACTION_DONE)
                {
                    searchMembers();
                    searchInput.hideSoftInput();
                }
                return false;
            }
        });

        adapter = new MemberEditAdapter(this);
        adapter.setRoleId(roleId);
        adapter.setItemClickListener(new ItemRoleToggleListener());
        adapter.setRoleToggleListener(new RoleToggleListener());
        adapter.setGuestToggleListener(new RoleToggleListener());
        adapter.setRoleId(roleId);
        recyclerView.setAdapter(adapter);
        loader.start(recyclerView, LoadMoreFooter.DEFAULT, this);

        // Both loads run; each replaces the adapter sections when its result arrives, so whichever
        // callback runs later decides what is shown.
        reloadMembers();
        searchMembers();
        // Opens the soft keyboard on the search box 300 ms after setup.
        SubscriptionUtils.timer(300, TimeUnit.MILLISECONDS).subscribe(new SimpleObserver<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        DensityUtil.showSoftInput(searchInput);
                    }
        });

    }

    private void searchMembers() {
        // Disposes the previous pipeline so repeated Done presses do not stack subscriptions.
        SubscriptionUtils.disposeAll(searchDisposable);
        searchDisposable = searchInput.textChanges().compose(new MemberSearchTransformer())
                .onErrorResumeNext(new Function<Throwable, Flowable<? extends MemberList>>() {
                    @Override
                    public Flowable<? extends MemberList> apply(Throwable throwable) throws Exception {
                        return searchInput.textChanges().compose(new MemberSearchTransformer());
                    }
                }).filter((Predicate<MemberList>) list -> list != null)
                .observeOn(SchedulerProvider.mainThread()).toObservable().subscribeWith(new EntitySubscriber<MemberList>() {
            @Override
            public void onNext(MemberList memberList) {
                List<Member> managers = new ArrayList<>(5);
                List<Member> members = new ArrayList<>();
                List<Member> guests = new ArrayList<>();
                // A member goes to managers only when this screen edits role 4, and to guests only
                // when it edits role 2; role 1 is dropped and everything else, including members
                // already in roleId, goes to members. With roleId 2: role 4 to guests, roles 2 and
                // 3 to members.
                for (Member member : memberList.items) {
                    if(member.role_id == 2 && roleId == 4) { //管理员
                        managers.add(member);
                    }
                    else if(member.role_id == 4 && roleId == 2) { //嘉宾
                        guests.add(member);
                    }
                    else if(member.role_id != 1) { //其他
                        members.add(member);
                    }
                }
                // Search results replace all three sections and leave nextCursor untouched.
                adapter.setAdmins(managers);
                adapter.setGuests(guests);
                adapter.setMembers(members);
            }
        });
    }

    public void reloadMembers() {
        // A null cursor makes the next onMemberListLoaded treat its result as the first page.
        nextCursor = null;
        presenter.loadMembers(circleId, nextCursor);
        presenter.loadCircleDetail(circleId);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_complete:
                finish();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(changed) {
            // MemberManageActivity registers for this type and reloads its member list when the
            // payload is true.
            MessageCenter.getInstance().send(8192, true);
        }
    }

    /**
     * Handles rows of the separated admin or guest section; initData attaches one instance for
     * each.
     */
    class RoleToggleListener implements ItemClickListener {

        @Override
        public void onItemClick(View view, int position) {
            if(ClickGuard.isFastClick()) {
                return;
            }
        }

        @Override
        public void onItemChildClick(View view, int position) {
            if(ClickGuard.isFastClick()) {
                return;
            }
            if(view.getId() == R.id.icon_add) {
                try {
                    // The position indexes the section that searchMembers and onMemberListLoaded
                    // fill for this roleId: guests when editing role 2, admins when editing role
                    // 4. A bad index or cast is caught and only logged.
                    Member member = (Member) (roleId == 2 ? adapter.getGuests().get(position) : adapter.getAdmins().get(position));
                    ((IconView) view).setText(getString(member.role_id == roleId ? R.string.icon_remove_member_dialog : R.string.icon_add));
                    ((IconView) view).setTextColor(ContextCompat.getColor(MemberEditActivity.this, member.role_id == roleId ? R.color.blue_4d70ff : R.color.black_4d));
                    //已是该角色则改回普通成员(3)
                    presenter.changeMemberRole(circleId, member, member.role_id == roleId ? 3 : roleId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Handles rows of the main list, where the position is resolved by adapter.getItem.
     */
    class ItemRoleToggleListener implements ItemClickListener {
        @Override
        public void onItemClick(View view, int position) {
            if(ClickGuard.isFastClick()) {
                return;
            }
            if(position < adapter.getHeaderCount()) {

            }
        }

        @Override
        public void onItemChildClick(View view, int position) {
            if(ClickGuard.isFastClick()) {
                return;
            }
            if(view.getId() == R.id.icon_add) {
                Member member = adapter.getItem(position);
                IconView iconView = (IconView)view;
                // The icon is chosen from the role held before the request, and role_id itself
                // only changes in onMemberChanged. With roleId 4, a role-4 member is sent to 3 and
                // a role-3 member is sent to 4.
                iconView.setText(getString(member.role_id == roleId ? R.string.icon_remove_member_dialog : R.string.icon_add));
                iconView.setTextColor(ContextCompat.getColor(MemberEditActivity.this, member.role_id == roleId ? R.color.blue_4d70ff : R.color.black_4d));
                //已是该角色则改回普通成员(3)
                presenter.changeMemberRole(circleId, member, member.role_id == roleId ? 3 : roleId);
            }

        }
    }

    /**
     * Turns the search box's text stream into member lists for circleId.
     */
    private class MemberSearchTransformer implements FlowableTransformer<String, MemberList> {

        private Observable<MemberList> queryMembers(int circleId, String key) {
            if(TextUtils.isEmpty(key)) {
                // An empty key lists members from the start with page size 20, so clearing the
                // box after paging shows the first page again.
                return memberService.listMembers(circleId, null, 20).retryWhen(new RetryCount(4)).compose(new RequestTransformer<MemberList>(false));
            }
            else
                return memberService.searchMembers(circleId, key).retryWhen(new RetryCount(4)).compose(new RequestTransformer<MemberList>(false));
        }

        @Override
        public Publisher<MemberList> apply(Flowable<String> view) {
            // Debounce waits for a 150 ms pause in typing, so typing "ab" quickly sends one query
            // for "ab". switchMap drops an unfinished query when newer text arrives, so a stale
            // result never overwrites a newer one.
            return view.debounce(150, TimeUnit.MILLISECONDS).switchMap(new Function<String, Publisher<MemberList>>() {
                @Override
                public Publisher<MemberList> apply(String s) throws Exception {
                    // Buffers the request's Observable output into a Flowable that switchMap can
                    // merge.
                    return queryMembers(circleId, s).toFlowable(BackpressureStrategy.BUFFER);
                }
            });
        }
    }

    @Override
    public MemberPresenter createPresenter() {
        return new MemberPresenter(this);
    }

    @Override
    public void onError(int requestCode) {

    }

    @Override
    public boolean apiError(int errCode, String message) {
        // Clears the loader's exhausted state after a failed request so scrolling can trigger
        // load-more again.
        loader.resetExhausted();
        return false;
    }

    @Override
    public boolean error(Throwable e) {
        loader.resetExhausted();
        return false;
    }

    @Override
    public void onMemberListLoaded(MemberList members) {
        if(members == null) {
            return;
        }
        // Paging stops when the server returns no cursor or repeats the one just requested.
        // Requesting "c2" and getting "c2" back ends loading instead of fetching that page
        // forever; on a first page the requested cursor is null, so only an empty cursor ends it.
        loader.setAllLoaded(TextUtils.isEmpty(members.next_cursor) || TextUtils.equals(members.next_cursor, nextCursor));
        // Every page is split by role. Later pages extend the existing sections.
        boolean firstPage = nextCursor == null;
        nextCursor = members.next_cursor;
        // Later pages build new lists from the adapter's current admins and guests and append to
        // them; members1 always holds only this page and goes through addMembers.
        List<Member> admins = firstPage ? new ArrayList<>() : new ArrayList<>(adapter.getAdmins());
        List<Member> members1 = new ArrayList<>();
        List<Member> guests = firstPage ? new ArrayList<>() : new ArrayList<>(adapter.getGuests());
        for (Member member : members.items) {
            if(member.role_id == 2 && roleId == 4) { //管理员
                admins.add(member);
            }
            else if(member.role_id == 4 && roleId == 2) { //嘉宾
                guests.add(member);
            }
            else if(member.role_id != 1) { //其他
                members1.add(member);
            }
        }
        adapter.setAdmins(admins);
        adapter.setGuests(guests);
        if (firstPage) {
            adapter.setMembers(members1);
        } else {
            adapter.addMembers(members1);
        }

        // Reveals the list once the first result arrives.
        if(recyclerView.getVisibility() == View.GONE) {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onMoreMembersLoaded(MemberList MemberList) {

    }

    @Override
    public void onLoadMore() {
        // Asks for the page after the last cursor received.
        presenter.loadMembers(circleId, nextCursor);
    }

    @Override
    public void onMemberBanned(Member item) {

    }

    @Override
    public void onMemberUnbanned(Member item) {

    }

    @Override
    public void onMemberChanged(Member member, int toRoleId) {
        changed = true;
        // Writes the new role into the passed Member and redraws every row so toggle icons follow
        // the change.
        member.role_id = toRoleId;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onMemberRemoved() {

    }

    @Override
    public void onCircleDetailLoaded(CircleDetail circleDetail) {

    }

    @Override
    public int getContentViewRes() {
        return R.layout.activity_member_manage_edit;
    }


}
