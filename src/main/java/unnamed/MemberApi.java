/*
 * Retrofit declarations for the member endpoints, each returning an RxJava Observable of
 * ResponseBody. Several endpoints have two or more method names that send identical requests:
 * attend and attendCircle, join and follow, four names for quit, getMembers and listMembers, and
 * updatePush and updateCirclePush. Body maps are sent as given, and the caller chooses their keys.
 */
package unnamed;

import com.zalnera.android.basic.bean.CommonList;
import com.zalnera.android.basic.network.entity.ResponseBody;
import com.zalnera.social.bean.circle.HistoryMember;
import com.zalnera.social.bean.circle.MemberAttend;
import com.zalnera.social.bean.circle.MemberList;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Circle members: joining and leaving (a circle, or a creator's public circle by kol_id), member
 * lists and search, bans, active members, push and display-name settings.
 */
public interface MemberApi {

    /**
     * attend and attendCircle post the same MemberAttend body to the same path.
     */
    @POST("apiv1/member/attend")
    Observable<ResponseBody<String>> attend(@Body MemberAttend attend);

    @POST("apiv1/member/attend")
    Observable<ResponseBody<String>> attendCircle(@Body MemberAttend attend);

    /**
     * circle_id, or for_public with kol_id to follow a creator.
     */
    @POST("apiv1/member/join")
    Observable<ResponseBody<String>> join(@Body Map<String, Object> params);

    @POST("apiv1/member/join")
    Observable<ResponseBody<String>> follow(@Body Map<String, Object> params);

    /**
     * quit, unfollow, quitCircle and removeCircle all post params unchanged to the same path, so
     * what each one does depends only on the keys in the map.
     */
    @POST("apiv1/member/quit")
    Observable<ResponseBody<String>> quit(@Body Map<String, Object> params);

    @POST("apiv1/member/quit")
    Observable<ResponseBody<String>> unfollow(@Body Map<String, Object> params);

    @POST("apiv1/member/quit")
    Observable<ResponseBody<String>> quitCircle(@Body Map<String, Object> params);

    @POST("apiv1/member/quit")
    Observable<ResponseBody<String>> removeCircle(@Body Map<String, Object> params);

    /**
     * circle_id and limit are primitives and always sent; a null cursor is left out of the query
     * by Retrofit.
     */
    @GET("apiv1/member/members")
    Observable<ResponseBody<MemberList>> getMembers(@Query("circle_id") int circleId,
                                                    @Query("cursor") String cursor,
                                                    @Query("limit") int limit);

    /**
     * Sends the same query as getMembers.
     */
    @GET("apiv1/member/members")
    Observable<ResponseBody<MemberList>> listMembers(@Query("circle_id") int circleId,
                                                     @Query("cursor") String cursor,
                                                     @Query("limit") int limit);

    /**
     * Without cursor and limit the request carries only circle_id and keyword; a null keyword is
     * left out.
     */
    @GET("apiv1/member/search")
    Observable<ResponseBody<MemberList>> searchMembers(@Query("circle_id") int circleId,
                                                       @Query("keyword") String keyword);

    /**
     * Paged form of the same search; Java picks the overload by the number of arguments.
     */
    @GET("apiv1/member/search")
    Observable<ResponseBody<MemberList>> searchMembers(@Query("circle_id") int circleId,
                                                       @Query("keyword") String keyword,
                                                       @Query("cursor") String cursor,
                                                       @Query("limit") int limit);

    @POST("apiv1/member/ban")
    Observable<ResponseBody<String>> banMember(@Body Map<String, Object> params);

    @POST("apiv1/member/unban")
    Observable<ResponseBody<String>> unbanMember(@Body Map<String, Object> params);

    /**
     * type is passed through as text, and the values it may take are not checked here.
     */
    @GET("apiv1/member/history_members")
    Observable<ResponseBody<CommonList<HistoryMember>>> historyMembers(@Query("circle_id") int circleId,
                                                                       @Query("type") String type);

    /**
     * The count comes back as a String in the body, to be parsed by the caller.
     */
    @GET("apiv1/member/history_member_count")
    Observable<ResponseBody<String>> historyMemberCount(@Query("circle_id") int circleId);

    @POST("apiv1/member/refund")
    Observable<ResponseBody<String>> refundMember(@Body Map<String, Object> params);

    /**
     * Paged by cursor and limit, like getMembers.
     */
    @GET("apiv1/member/active_members")
    Observable<ResponseBody<MemberList>> getActiveMembers(@Query("circle_id") int circleId,
                                                          @Query("cursor") String cursor,
                                                          @Query("limit") int limit);

    /**
     * Takes only circle_id, so the whole recommendation comes in one response.
     */
    @GET("apiv1/member/recommended_active_members")
    Observable<ResponseBody<MemberList>> getRecommendedActiveMembers(@Query("circle_id") int circleId);

    /**
     * Paged the same way as getActiveMembers.
     */
    @GET("apiv1/member/inactive_members")
    Observable<ResponseBody<MemberList>> getInactiveMembers(@Query("circle_id") int circleId,
                                                            @Query("cursor") String cursor,
                                                            @Query("limit") int limit);

    @POST("apiv1/member/set_active_member")
    Observable<ResponseBody<String>> setActiveMember(@Body Map<String, Object> params);

    @POST("apiv1/member/set_activity_title")
    Observable<ResponseBody<String>> setActivityTitle(@Body Map<String, Object> params);

    /**
     * circle_id and is_pushed.
     */
    @POST("apiv1/member/update_push")
    Observable<ResponseBody<String>> updatePush(@Body Map<String, Object> params);

    /**
     * Sends the same request as updatePush, so the same circle_id and is_pushed keys apply.
     */
    @POST("apiv1/member/update_push")
    Observable<ResponseBody<String>> updateCirclePush(@Body Map<String, Object> params);

    @POST("apiv1/member/update_display_name")
    Observable<ResponseBody<String>> updateDisplayName(@Body Map<String, Object> params);
}
