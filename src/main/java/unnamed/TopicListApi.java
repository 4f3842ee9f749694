/*
 * Retrofit service for cursor-paged topic lists; each call takes the cursor of the previous page
 * and a page size.
 */
package unnamed;

import com.zalnera.android.basic.bean.CommonList;
import com.zalnera.android.basic.network.entity.ResponseBody;
import com.zalnera.social.bean.topic.TopicDetailEntity;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Topic lists paged by cursor: the user's own, favourite and bought topics, the topics of a label
 * in a circle, and the timeline.
 */
public interface TopicListApi {

    /**
     * Retrofit skips null query values, so a null cursor is left out of the query. The three
     * /apiv1 paths start with a slash, so Retrofit resolves them from the host root, not under the
     * base URL's path.
     */
    @GET("/apiv1/topic/my_topics")
    Observable<ResponseBody<CommonList<TopicDetailEntity>>> getTopics(@Query("cursor") String cursor,
                                                                     @Query("limit") int limit);

    /**
     * Returns the favourite topics, paged with the same cursor and limit as getTopics.
     */
    @GET("/apiv1/topic/favourite_topics")
    Observable<ResponseBody<CommonList<TopicDetailEntity>>> getTypeTwoTopics(@Query("cursor") String cursor,
                                                                            @Query("limit") int limit);

    /**
     * Returns the bought topics, with the same paging.
     */
    @GET("/apiv1/topic/my_bought_topics")
    Observable<ResponseBody<CommonList<TopicDetailEntity>>> getTypeThreeTopics(@Query("cursor") String cursor,
                                                                              @Query("limit") int limit);

    /**
     * circle_id and tag select the label's topics; labelTopicList below sends the same four
     * parameters to the same endpoint.
     */
    @GET("apiv1/topic/label_topics")
    Observable<ResponseBody<CommonList<TopicDetailEntity>>> getLabelTopics(@Query("circle_id") int circleId,
                                                                          @Query("tag") String tag,
                                                                          @Query("cursor") String cursor,
                                                                          @Query("limit") int limit);

    @GET("apiv1/topic/label_topics")
    Observable<ResponseBody<CommonList<TopicDetailEntity>>> labelTopicList(@Query("circle_id") int circleId,
                                                                          @Query("tag") String tag,
                                                                          @Query("cursor") String cursor,
                                                                          @Query("limit") int limit);

    /**
     * This path is relative like the label paths, so it resolves under the base URL's path.
     */
    @GET("apiv1/topic/timeline")
    Observable<ResponseBody<CommonList<TopicDetailEntity>>> getTimeline(@Query("cursor") String cursor,
                                                                       @Query("limit") int limit);
}
