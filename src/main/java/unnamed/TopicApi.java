/*
 * Retrofit service for topic search and for the paged list of users who favourited a topic.
 */
package unnamed;

import com.zalnera.android.basic.bean.CommonList;
import com.zalnera.android.basic.network.entity.ResponseBody;
import com.zalnera.social.bean.User;
import com.zalnera.social.bean.search.SearchTopicList;
import com.zalnera.social.bean.topic.TopicDetailEntity;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Topic search (keyword, optional circle_id, cursor, limit) and the users who liked a topic.
 */
public interface TopicApi {

    /**
     * Each map entry becomes a query parameter; searchTopic below calls the same endpoint with the
     * same kind of map.
     */
    @GET("apiv1/topic/search")
    Observable<ResponseBody<SearchTopicList<TopicDetailEntity>>> searchTopics(@QueryMap Map<String, Object> options);

    @GET("apiv1/topic/search")
    Observable<ResponseBody<SearchTopicList<TopicDetailEntity>>> searchTopic(@QueryMap Map<String, Object> options);

    /**
     * The leading slash makes Retrofit resolve this path from the host root, ignoring any path in
     * the base URL, unlike the search paths.
     */
    @GET("/apiv1/favourite/favourite_topic_users")
    Observable<ResponseBody<CommonList<User>>> favTopicUsers(@Query("topic_id") int topicId,
                                                             @Query("cursor") String cursor,
                                                             @Query("limit") int limit);
}
