/*
 * Sends a circle owner's member requests and reports each success to the MemberView. Reads go
 * through MemberApi and CircleApi, role changes and removals through RoleApi, and bans, unbans and
 * name-card edits through MemberApi. Every call is piped through the request transformer into an
 * EntitySubscriber holding the view, and its subscription goes to addDisposable. Each answer is
 * dropped when getView() is null by then. A name-card edit ends by reloading the first page of
 * members, and a circle detail is cached in CircleHub before the view hears of it.
 */
package unnamed;

import com.zalnera.android.basic.network.entity.EntitySubscriber;
import com.zalnera.android.basic.network.entity.IBaseNetView;
import com.zalnera.android.basic.network.entity.ResponseBody;
import com.zalnera.social.bean.circle.CircleDetail;
import com.zalnera.social.bean.circle.Member;
import com.zalnera.social.bean.circle.MemberList;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * A circle's members as its owner and admins manage them: the list page by page, the circle's
 * detail (the viewer's role), role changes (2 admin, 3 member, 4 guest), bans, removal (with or
 * without a refund) and the member's name card in the circle.
 */
public class MemberPresenter extends AbsPresenter<MemberPresenter.MemberView> {

    public interface MemberView extends IBaseNetView {
        /** A request about the row at requestCode failed. */
        void onError(int requestCode);

        void onMemberListLoaded(MemberList members);

        void onMoreMembersLoaded(MemberList members);

        void onMemberChanged(Member member, int toRoleId);

        void onMemberBanned(Member member);

        void onMemberUnbanned(Member member);

        void onMemberRemoved();

        void onCircleDetailLoaded(CircleDetail circleDetail);
    }

    /** Member writes that MemberApi has no call for. */
    interface RoleApi {
        @POST("apiv1/member/set_role")
        Observable<ResponseBody<String>> setRole(@Body Map<String, Object> params);

        @POST("apiv1/member/remove")
        Observable<ResponseBody<String>> removeMember(@Body Map<String, Object> params);
    }

    /**
     * Members asked for per page by loadMembers.
     */
    private static final int PAGE_SIZE = 20;

    private final MemberApi memberApi = ApiClient.create(MemberApi.class);
    private final RoleApi roleApi = ApiClient.create(RoleApi.class);
    private final CircleApi circleApi = ApiClient.create(CircleApi.class);

    public MemberPresenter(MemberView view) {
        super(view);
    }

    /** cursor null: the first page. */
    public void loadMembers(int circleId, String cursor) {
        // The cursor is replaced by an empty string in the request, so whether this is the first
        // page has to be kept here for the callback.
        final boolean first = cursor == null;
        addDisposable(memberApi.getMembers(circleId, first ? "" : cursor, PAGE_SIZE)
                .compose(new RequestTransformer<>())
                .subscribeWith(new EntitySubscriber<MemberList>(getView()) {
                    @Override
                    public void onNext(MemberList list) {
                        if (getView() == null) return;
                        getView().onMemberListLoaded(list);
                        // Every page goes to onMemberListLoaded, and a later page, asked for with
                        // a non-null cursor, also goes to onMoreMembersLoaded with the same list.
                        if (!first) getView().onMoreMembersLoaded(list);
                    }
                }));
    }

    public void loadCircleDetail(int circleId) {
        addDisposable(circleApi.getCircleDetail(circleId)
                .compose(new RequestTransformer<>())
                .subscribeWith(new EntitySubscriber<CircleDetail>(getView()) {
                    @Override
                    public void onNext(CircleDetail detail) {
                        // The detail is cached before the view check, so it is kept even when the
                        // view has already gone.
                        CircleHub.Companion.cacheDetail(detail);
                        if (getView() != null) getView().onCircleDetailLoaded(detail);
                    }
                }));
    }

    /** Reloads the circle's detail (the viewer's role may have changed meanwhile). */
    public void refreshCircle(int circleId) {
        loadCircleDetail(circleId);
    }

    /**
     * toRoleId is sent as given and handed back to the view with the same Member, because the
     * answer is only a String.
     */
    public void changeMemberRole(int circleId, final Member member, final int toRoleId) {
        Map<String, Object> params = new HashMap<>();
        params.put("circle_id", circleId);
        params.put("member_id", member.id);
        params.put("role_id", toRoleId);
        addDisposable(roleApi.setRole(params)
                .compose(new RequestTransformer<>())
                .subscribeWith(new EntitySubscriber<String>(getView()) {
                    @Override
                    public void onNext(String s) {
                        if (getView() != null) getView().onMemberChanged(member, toRoleId);
                    }
                }));
    }

    /**
     * Builds the body that ban and unban share, with circle, member and user ids. user_id is an
     * empty string when member.user is null, so a member without a user does not throw here.
     */
    private Map<String, Object> memberParams(int circleId, Member member) {
        Map<String, Object> params = new HashMap<>();
        params.put("circle_id", circleId);
        params.put("member_id", member.id);
        params.put("user_id", member.user != null ? member.user.getUser_id() : "");
        return params;
    }

    public void banMember(int circleId, final Member member) {
        addDisposable(memberApi.banMember(memberParams(circleId, member))
                .compose(new RequestTransformer<>())
                .subscribeWith(new EntitySubscriber<String>(getView()) {
                    @Override
                    public void onNext(String s) {
                        if (getView() != null) getView().onMemberBanned(member);
                    }
                }));
    }

    public void unbanMember(int circleId, final Member member) {
        addDisposable(memberApi.unbanMember(memberParams(circleId, member))
                .compose(new RequestTransformer<>())
                .subscribeWith(new EntitySubscriber<String>(getView()) {
                    @Override
                    public void onNext(String s) {
                        if (getView() != null) getView().onMemberUnbanned(member);
                    }
                }));
    }

    /** refund: the member's join price is paid back. */
    public void removeMember(int memberId, String reason, boolean refund) {
        Map<String, Object> params = new HashMap<>();
        params.put("member_id", memberId);
        params.put("reason", reason);
        params.put("refund", refund);
        addDisposable(roleApi.removeMember(params)
                .compose(new RequestTransformer<>())
                .subscribeWith(new EntitySubscriber<String>(getView()) {
                    @Override
                    public void onNext(String s) {
                        // onMemberRemoved carries no member, so the view has to know which row it
                        // asked to remove.
                        if (getView() != null) getView().onMemberRemoved();
                    }
                }));
    }

    /**
     * Here the user id is passed in directly as a long, while the Member-based calls read it from
     * member.user.
     */
    public void editNickname(int circleId, String displayName, long userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("circle_id", circleId);
        params.put("user_id", userId);
        params.put("display_name", displayName);
        addDisposable(memberApi.updateDisplayName(params)
                .compose(new RequestTransformer<>())
                .subscribeWith(new EntitySubscriber<String>(getView()) {
                    @Override
                    public void onNext(String s) {
                        // The toast shows even if the view has gone. The first page is then
                        // reloaded with a null cursor so the list picks up the new name card, and
                        // that reload checks the view as usual.
                        ToastUtil.show("圈名片已修改");
                        loadMembers(circleId, null);
                    }
                }));
    }
}
