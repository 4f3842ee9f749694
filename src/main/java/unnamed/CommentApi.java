/*
 * Declares the comment endpoints as a Retrofit interface. Each call returns an RxJava Observable
 * that emits the server's ResponseBody wrapper around the decoded payload. The list calls page
 * through a topic with a cursor and a limit. The write calls send either a typed object or a loose
 * map as the request body.
 */
package unnamed;

import com.zalnera.android.basic.bean.CommonList;
import com.zalnera.android.basic.network.entity.ResponseBody;
import com.zalnera.social.bean.post.PostCommentData;
import com.zalnera.social.bean.topic.CommentData;
import com.zalnera.social.bean.topic.CommentResponse;

import java.util.Map;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public  interface CommentApi{

     @GET("apiv1/comment/comments/{id}")
     io.reactivex.Observable<ResponseBody<CommentData>> getComment(@Path("id") String commentId);

     /**
      * Paged by cursor: pass the cursor from the previous page to fetch the next one, and limit
      * caps how many comments one page returns.
      */
     @GET("apiv1/comment/comments")
     io.reactivex.Observable<ResponseBody<CommonList<CommentData>>> getComments(@Query("topic_id") String topicId, @Query("cursor") String cursor, @Query("limit") int limit);

     @POST("apiv1/comment/create")
    io.reactivex.Observable<ResponseBody<CommentResponse>> createComment(@Body PostCommentData data);

     @POST("apiv1/comment/comments/{id}/delete")
     io.reactivex.Observable<ResponseBody<String>> deleteComment(@Path("id") String commentId);

     /**
      * 获取帖子热评
      * @param cursor 加载更多时，上一页返回的页码
      * @param limit 返回的结果数
      * @return 热评列表
      */
     @GET("apiv1/comment/hot_comments")
     io.reactivex.Observable<ResponseBody<CommonList<CommentData>>> getHotComments(@Query("topic_id") String topicId, @Query("cursor") String cursor, @Query("limit") int limit);

     @POST("apiv1/favourite/favourite")
     io.reactivex.Observable<ResponseBody<String>> favourite(@Body Map<String, Object> map);

     /**
      * The ownerId argument is sent as the topic_id query parameter.
      */
     @GET("apiv1/comment/comment_topic_users")
     io.reactivex.Observable<ResponseBody<CommonList<String>>> getCommentTopicUsers(@Query("topic_id") String ownerId);

     /**
      * Posts to the same create endpoint as createComment, but the body is built from the map
      * entries instead of a PostCommentData.
      */
     @POST("apiv1/comment/create")
     io.reactivex.Observable<ResponseBody<CommentResponse>> createCommentFromMap(@Body Map<String,Object> map);

}
