package unnamed;

import com.zalnera.android.basic.network.entity.ResponseBody;
import com.zalnera.social.bean.feed.FeedItem;
import com.zalnera.social.bean.listdata.ListResp;

import io.reactivex.Prn;

public interface FeedApi {

  /**
   * Cursor-paged feed list; cursor comes from the previous page and limit sets the page size.
   */
  @GET("apiv1/feed/feeds")
  Prn<ResponseBody<ListResp<FeedItem>>> loadFeeds(@Query("cursor") String cursor,
      @Query("limit") int limit,@Query("type") String type);

}
