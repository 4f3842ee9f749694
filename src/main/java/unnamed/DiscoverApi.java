/*
 * Retrofit service for discovering circles; each call returns an RxJava Observable of the server's
 * ResponseBody wrapper, which sends nothing until it is subscribed.
 */
package unnamed;

import com.zalnera.android.basic.bean.CommonList;
import com.zalnera.android.basic.network.entity.ResponseBody;
import com.zalnera.social.bean.circle.CircleDetail;
import com.zalnera.social.bean.circle.CircleList;
import com.zalnera.social.bean.discover.DiscoveryList;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Circle categories to discover, the circles of a category, and the user's favourite categories
 * with the circles recommended from them.
 */
public interface DiscoverApi {

    @GET("apiv1/discover/categories")
    Observable<ResponseBody<DiscoveryList>> discoverList();

    /**
     * category and cursor go in the query string, and Retrofit leaves out a String query parameter
     * whose value is null; limit is a primitive and is always sent.
     */
    @GET("apiv1/discover/category_circles")
    Observable<ResponseBody<CommonList<CircleDetail>>> categoryCircles(@Query("category") String category,
                                                                      @Query("cursor") String cursor,
                                                                      @Query("limit") int limit);

    /**
     * categories: the keys of the chosen categories.
     */
    @POST("apiv1/discover/favorite_categories")
    Observable<ResponseBody<String>> setFavoriteCategories(@Body Map<String, Object> params);

    @GET("apiv1/discover/recommended_circles")
    Observable<ResponseBody<CircleList>> getRecommendedCircles();
}
