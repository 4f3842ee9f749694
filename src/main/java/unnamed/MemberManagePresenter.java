/*
 * Requests a circle's banned members twenty at a time and lifts a member's ban, then reports each
 * success to the MemberManageView. Both calls go through the shared request transformer into an
 * EntitySubscriber built with the view, and their subscriptions are handed to addDisposable. Each
 * answer is dropped if getView() returns null when it arrives, so a late response never reaches a
 * view that has gone.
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
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The banned members of a circle page by page, and lifting a ban.
 */
public class MemberManagePresenter extends AbsPresenter<MemberManagePresenter.MemberManageView> {

    public interface MemberManageView extends IBaseNetView {
        void onOperationDone();

        void onMemberChanged(Member member, int position);

        void onMemberBanned(Member member);

        void onMemberUnbanned(Member member);

        void onMemberCountLoaded(int count);

        void onMembersLoaded(MemberList list);

        void onBannedMembersLoaded(MemberList list);

        void onCircleDetailLoaded(CircleDetail circleDetail);
    }

    /**
     * limit is the page size and is sent as 20 by loadBannedMembers, which also turns a null
     * cursor into an empty string before it reaches this query.
     */
    interface BannedApi {
        @GET("apiv1/member/banned_members")
        Observable<ResponseBody<MemberList>> getBannedMembers(@Query("circle_id") int circleId,
                                                              @Query("cursor") String cursor,
                                                              @Query("limit") int limit);
    }

    private final MemberApi memberApi = ApiClient.create(MemberApi.class);
    private final BannedApi bannedApi = ApiClient.create(BannedApi.class);

    public MemberManagePresenter(MemberManageView view) {
        super(view);
    }

    public void loadBannedMembers(int circleId, String cursor) {
        // A null cursor becomes an empty string, so the first page is asked for with an empty
        // cursor query rather than with the parameter left out.
        addDisposable(bannedApi.getBannedMembers(circleId, cursor == null ? "" : cursor, 20)
                .compose(new RequestTransformer<>())
                .subscribeWith(new EntitySubscriber<MemberList>(getView()) {
                    @Override
                    public void onNext(MemberList list) {
                        if (getView() != null) getView().onBannedMembersLoaded(list);
                    }
                }));
    }

    public void unbanMember(int circleId, final Member member) {
        Map<String, Object> params = new HashMap<>();
        params.put("circle_id", circleId);
        params.put("member_id", member.id);
        // A member with no user object sends an empty user_id instead of throwing here.
        params.put("user_id", member.user != null ? member.user.getUser_id() : "");
        addDisposable(memberApi.unbanMember(params)
                .compose(new RequestTransformer<>())
                .subscribeWith(new EntitySubscriber<String>(getView()) {
                    @Override
                    public void onNext(String s) {
                        // The view gets back the very Member passed in, since the response carries
                        // only a String.
                        if (getView() != null) getView().onMemberUnbanned(member);
                    }
                }));
    }
}
