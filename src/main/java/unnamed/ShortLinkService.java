/*
 * Retrofit service for the same short-link endpoint as ShareLinkApi, taking the url to shorten as
 * the url query parameter.
 */
package unnamed;

import com.zalnera.android.basic.network.entity.ResponseBody;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * A short link for a URL, as a JSON object with its "uri".
 */
public interface ShortLinkService {

    @GET("apiv1/shortlink/create")
    Observable<ResponseBody<String>> url(@Query("url") String url);
}
