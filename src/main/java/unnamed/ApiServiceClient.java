/*
 * Retrofit declarations whose replies are a text payload inside a ResponseBody: a kvconfig lookup
 * by key, and a GET to any address.
 */
package unnamed;

import com.zalnera.android.basic.network.entity.ResponseBody;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * A kvconfig value by its key, or any reply of the API server by URL.
 */
public interface ApiServiceClient {

    @GET("apiv1/kvconfig/get")
    Observable<ResponseBody<String>> fetchByKey(@Query("key") String key);

    @GET
    Observable<ResponseBody<String>> fetchByUrl(@Url String url);
}
