/*
 * Retrofit service that asks the server to create a short link, sending the full url as the url
 * query parameter.
 */
package unnamed;

import com.zalnera.android.basic.network.entity.ResponseBody;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * A short link for a share URL, as a JSON object with its "uri".
 */
public interface ShareLinkApi {

    @GET("apiv1/shortlink/create")
    Observable<ResponseBody<String>> setBaseUrl(@Query("url") String url);
}
