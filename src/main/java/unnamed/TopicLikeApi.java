/*
 * Retrofit interface for topic endpoints: search, create, detail, paged lists, preview and sticky
 * settings, deletion, reports, collections, payment and favourites. Each call returns an RxJava
 * Observable of a ResponseBody wrapper, and the list endpoints page with a cursor and a limit.
 */
package unnamed;

import com.zalnera.android.basic.bean.CommonList;
import com.zalnera.android.basic.network.entity.ResponseBody;
import com.zalnera.social.bean.User;
import com.zalnera.social.bean.post.PostTopicData;
import com.zalnera.social.bean.search.SearchTopicList;
import com.zalnera.social.bean.topic.TopicDetailEntity;
import com.zalnera.social.bean.topic.TopicList;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface TopicLikeApi {
    /**
     * Adds every entry of the map as a query parameter.
     */
    @GET("apiv1/topic/search")
    Observable<ResponseBody<SearchTopicList<TopicDetailEntity>>> searchTopics(@QueryMap Map<String, Object> options);

    @POST("apiv1/topic/create")
    Observable<ResponseBody<String>> createTopic(@Body PostTopicData params);

    @GET("apiv1/topic/topics/premium_topic_viewers")
    Observable<ResponseBody<CommonList<User>>> getPremiumTopicViewers(@Query("topic_id") String topicId);

    /**
     * A leading slash makes Retrofit resolve the path from the host root, dropping any path
     * segment of the base URL, while paths without one resolve relative to the base URL; both
     * forms occur in this interface.
     */
    @GET("/apiv1/topic/topics/{id}/previewable_info")
    Observable<ResponseBody<String>> getPreviewableInfo(@Path("id") String topicId);

    /**
     * The id is a long here but a String in getPreviewableInfo, so callers convert between them.
     */
    @POST("apiv1/topic/topics/{id}/set_previewable")
    Observable<ResponseBody<String>> setPreviewable(@Path("id") long topicId, @Body Map<String, Object> options);

    @POST("/apiv1/topic/topics/{id}/set_sticky")
    Observable<ResponseBody<String>> setSticky(@Path("id") long topicId, @Body Map<String, Object> options);

    @GET("apiv1/topic/topics/{id}")
    Observable<ResponseBody<TopicDetailEntity>> getTopicDetail(@Path("id") String topicId);

    /**
     * cursor is the paging position and limit is the page size; Retrofit leaves out a query
     * parameter whose value is null, so a null cursor sends no cursor parameter.
     */
    @GET("apiv1/topic/circle_topics")
    Observable<ResponseBody<TopicList>> getCircleTopics(@Query("circle_id") int circleId, @Query("cursor") String cursor, @Query("limit") int limit);

    /**
     * Same path as getCircleTopics, with the map entries appended as extra filter parameters.
     */
    @GET("apiv1/topic/circle_topics")
    Observable<ResponseBody<TopicList>> getCircleTopicsWithFilter(@Query("circle_id") int circleId, @Query("cursor") String cursor, @Query("limit") int limit, @QueryMap Map<String, Object> options);

    @GET("/apiv1/topic/my_topics")
    Observable<ResponseBody<TopicList>> getMyTopics(@Query("cursor") String cursor, @Query("limit") int limit);

    @GET("/apiv1/topic/favourite_topics")
    Observable<ResponseBody<TopicList>> getFavouriteTopics(@Query("cursor") String cursor, @Query("limit") int limit);

    @GET("/apiv1/topic/user_topics")
    Observable<ResponseBody<TopicList>> getUserTopics(@Query("user_id") String userId, @Query("cursor") String cursor, @Query("limit") int limit);

    /**
     * Takes the topic id as an int, unlike the String and long ids used elsewhere.
     */
    @GET("/apiv1/favourite/favourite_topic_users")
    Observable<ResponseBody<CommonList<User>>> getFavouriteTopicUsers(@Query("topic_id") int topicId, @Query("cursor") String cursor, @Query("limit") int limit);

    @GET("/apiv1/topic/my_bought_topics")
    Observable<ResponseBody<TopicList>> getMyBoughtTopics(@Query("cursor") String cursor, @Query("limit") int limit);

    @POST("apiv1/topic/topics/view_premium_topic")
    Observable<ResponseBody<String>> viewPremiumTopic(@Body Map<String, Object> options);

    /**
     * This deletion is also a POST with a map body, which is serialized by the Retrofit instance's
     * converter.
     */
    @POST("/apiv1/topic/topics/{id}/delete")
    Observable<ResponseBody<String>> deleteTopic(@Path("id") String topicId, @Body Map<String, Object> options);

    @POST("apiv1/report/create")
    Observable<ResponseBody<String>> createReport(@Body Map<String, Object> options);

    @POST("apiv1/collection/delete")
    Observable<ResponseBody<String>> deleteCollection(@Body Map<String, Object> options);

    @POST("apiv1/collection/save")
    Observable<ResponseBody<String>> saveCollection(@Body Map<String, Object> options);

    /**
     * Buys a paid topic: the answer is the pay order (PayResult JSON) for the channel.
     */
    @POST("apiv1/topic/topics/pay")
    Observable<ResponseBody<String>> payTopic(@Body Map<String, Object> options);

    @POST("apiv1/favourite/favourite")
    Observable<ResponseBody<String>> favouriteTopic(@Body Map<String, Object> options);
}
