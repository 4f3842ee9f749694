/*
 * A Retrofit service: each call gives an Observable that sends its request when subscribed.
 */
package unnamed;

import com.zalnera.android.basic.bean.CommonList;
import com.zalnera.android.basic.network.entity.ResponseBody;
import com.zalnera.social.bean.search.HotItem;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Search: the hot search words, and a record of the result a search led to.
 */
public interface RxEvent {

    /**
     * The same endpoint as SearchApi.hotSearch.
     */
    @GET("apiv1/search/hot_items")
    Observable<ResponseBody<CommonList<HotItem>>> getHotSearchItem();

    /**
     * resource_id, resource_type, search_type and word.
     */
    @POST("apiv1/search/click_result")
    Observable<ResponseBody<String>> clickSearchResult(@Body Map<String, Object> params);
}
