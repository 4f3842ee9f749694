/*
 * A Retrofit service with the single hot-words call, on the same path as RxEvent.getHotSearchItem.
 */
package unnamed;

import com.zalnera.android.basic.bean.CommonList;
import com.zalnera.android.basic.network.entity.ResponseBody;
import com.zalnera.social.bean.search.HotItem;

import io.reactivex.Observable;
import retrofit2.http.GET;

/**
 * The hot search words.
 */
public interface SearchApi {

    @GET("apiv1/search/hot_items")
    Observable<ResponseBody<CommonList<HotItem>>> hotSearch();
}
