/*
 * Retrofit declarations for label search, each returning an RxJava Observable of a ResponseBody
 * around a CommonList of Label. Both methods hit the same search endpoint and differ only in how
 * the query is built.
 */
package unnamed;

import com.zalnera.android.basic.bean.CommonList;
import com.zalnera.android.basic.network.entity.ResponseBody;
import com.zalnera.social.bean.label.Label;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Topic labels (tags) by keyword, in general or in one circle.
 */
public interface LabelApi {

    /**
     * Retrofit leaves a query parameter out when its value is null, so a null cursor or keyword is
     * not sent at all.
     */
    @GET("apiv1/tag/search")
    Observable<ResponseBody<CommonList<Label>>> searchTag(@Query("keyword") String keyword,
                                                         @Query("cursor") String cursor,
                                                         @Query("limit") int limit);

    /**
     * keyword, type "circle", circle_id, cursor and limit.
     */
    @GET("apiv1/tag/search")
    Observable<ResponseBody<CommonList<Label>>> searchTagInCircle(@QueryMap Map<String, Object> options);
}
