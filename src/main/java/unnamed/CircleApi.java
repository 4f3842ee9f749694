/*
 * Declares the HTTP endpoints for circles, circle-square listings, member circle lists, settings
 * and invites as a Retrofit service, so callers get each response as an RxJava Observable of
 * ResponseBody wrapping the parsed bean. Retrofit builds the implementation: path strings are
 * resolved against the configured base URL, @Query values become URL parameters, and @Body objects
 * go through the configured converter. Several methods hit the same my_circles endpoint and differ
 * only in which parameters they send and which bean the JSON is read into.
 */
package unnamed;

import com.zalnera.android.basic.bean.CommonList;
import com.zalnera.android.basic.network.entity.ResponseBody;
import com.zalnera.social.bean.circle.CircleCategories;
import com.zalnera.social.bean.circle.CircleDetail;
import com.zalnera.social.bean.circle.CircleList;
import com.zalnera.social.bean.circle.CircleSquareTitle;
import com.zalnera.social.bean.circlesquare.CircleSquare;
import com.zalnera.social.bean.circlesquare.CircleSquareCirclesCategoryEntity;
import com.zalnera.social.bean.circlesquare.EssentialTopicListEntity;
import com.zalnera.social.bean.invite.InviteData;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CircleApi {

    @GET("apiv1/circle/categories")
    Observable<ResponseBody<CircleCategories>> getCategories();

    /**
     * {id} is replaced by the decimal circleId, e.g. 42 gives apiv1/circle/circles/42.
     */
    @GET("apiv1/circle/circles/{id}")
    Observable<ResponseBody<CircleDetail>> getCircleDetail(@Path("id") int circleId);

    /**
     * Primitive int parameters are always sent, so attend_flag, cursor and limit all appear in
     * every request, even when 0.
     */
    @GET("apiv1/circle/my_circles")
    Observable<ResponseBody<CircleList>> getMyCircles(@Query("attend_flag") int type,
                                               @Query("cursor") int cursor,
                                               @Query("limit") int limit);

    /**
     * A leading slash makes Retrofit resolve this path from the host root instead of appending it
     * to the base URL's path, unlike the relative paths around it.
     */
    @GET("/apiv1/circle/circles_of_other_people")
    Observable<ResponseBody<CircleList>> getCirclesOfOthers(@Query("attend_flag") int type,
                                                     @Query("user_id") String userId);

    /**
     * The body object is serialized by the converter set on the Retrofit instance; the reply
     * carries only a string payload.
     */
    @POST("apiv1/circle/setting")
    Observable<ResponseBody<String>> updateSetting(@Body Object body);

    @GET("apiv1/circle/my_circles")
    Observable<ResponseBody<CircleList>> getMyCirclesByCursor(
            @Query("cursor") String cursor,
            @Query("limit") int limit);

    @GET("apiv1/circle/my_circles")
    Observable<ResponseBody<CircleList>> getMyCirclesSorted(
            @Query("cursor") String cursor,
            @Query("limit") int limit,
            @Query("sort_type") String type,
            @Query("attend_flag") int filter);

    /**
     * onlyJoined is written as the text true or false in the query string.
     */
    @GET("apiv1/circle/circles")
    Observable<ResponseBody<CircleList>> searchCircles(@Query("keyword") String keyword,
                                                @Query("limit") int count,
                                                @Query("cursor") String cursor,
                                                @Query("only_joined") boolean onlyJoined);

    /**
     * 获取圈广场的分类更多圈子
     *
     * @param category 分类 ID
     */
    @GET("apiv1/circle_square/circles")
    Observable<ResponseBody<CommonList<CircleSquareCirclesCategoryEntity.ItemsBean>>> getSquareCircles(
            @Query("category") String category,
            @Query("cursor") String cursor,
            @Query("limit") int limit);

    /**
     * The map is serialized as the JSON request body; its keys and values are passed through as
     * given.
     */
    @POST("/apiv1/circle/set_circle_push_rule")
    Observable<ResponseBody<String>> setPushRule(@Body Map<String, Integer> attend);

    @GET("apiv1/circle_square/index")
    Observable<ResponseBody<CircleSquare>> getSquareIndex();

    @GET("apiv1/circle/my_circles")
    Observable<ResponseBody<CircleDetail>> getMyCircleDetail(@Path("id") int circleId);

    @POST("apiv1/circle/settings/topic_share")
    Observable<ResponseBody<String>> updateTopicShare(@Body Object body);

    /**
     * 获取我的圈子列表
     *
     * @param cursor 分页游标
     */
    @GET("apiv1/circle/my_circles")
    Observable<ResponseBody<CommonList<CircleDetail>>> getMyCircleList(@Query("cursor") String cursor,
                                                                @Query("limit") int limit);

    /**
     * 获取圈广场的分类更多圈子
     *
     * @param category_id 分类 ID
     */
    @GET("apiv1/circle_square/circles")
    Observable<ResponseBody<CircleSquareCirclesCategoryEntity>> getSquareCirclesByCategory(
            @Query("category") String category_id,
            @Query("cursor") String cursor,
            @Query("limit") int limit);

    /**
     * 圈子排序
     */
    @POST("apiv1/circle/circles/sort")
    Observable<ResponseBody<String>> sortCircles(@Body Map<String, Object> order);

    /**
     * 获取圈广场精选标签列表
     */
    @GET("/apiv1/circle_square/title_list")
    Observable<ResponseBody<CommonList<CircleSquareTitle>>> getSquareTitles();

    /**
     * 圈子创建
     */
    @POST("apiv1/circle/create")
    Observable<ResponseBody<String>> createCircle(@Body Object body);

    /**
     * Same endpoint and parameters as getMyCirclesByCursor; it differs only in name.
     */
    @GET("apiv1/circle/my_circles")
    Observable<ResponseBody<CircleList>> getJoinedCircles(
            @Query("cursor") String cursor,
            @Query("limit") int limit);

    /**
     * category, cursor and limit are sent as query parameters; a null category or cursor is
     * omitted from the URL.
     */
    @GET("apiv1/circle_square/topics")
    Observable<ResponseBody<EssentialTopicListEntity>> getSquareTopics(
            @Query("category") String category,
            @Query("cursor") String cursor,
            @Query("limit") int limit);

    /**
     * Creates an invitation link to a circle: circle_id, price (cents), deadline (seconds), quota.
     */
    @POST("apiv1/circle/invites")
    Observable<ResponseBody<InviteData>> createInvite(@Body Map<String, Object> body);

}
