/*
 * Retrofit declaration of one GET request for a page of feed items, chosen by cursor, limit and
 * type, returned as an RxJava Observable.
 */
package unnamed;

import com.zalnera.android.basic.network.entity.ResponseBody;
import com.zalnera.social.bean.feed.FeedItem;
import com.zalnera.social.bean.listdata.ListResp;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface FeedApi {

  @GET("apiv1/feed/feeds")
  Observable<ResponseBody<ListResp<FeedItem>>> loadFeeds(@Query("cursor") String cursor,
      @Query("limit") int limit,@Query("type") String type);

}
