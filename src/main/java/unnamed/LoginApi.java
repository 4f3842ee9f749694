/*
 * Retrofit declarations for signing in. Both calls return the body as a String inside
 * ResponseBody, so any JSON in it is parsed by the caller.
 */
package unnamed;

import com.zalnera.android.basic.network.entity.ResponseBody;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Sign-in with an authorization code, and the authorized user's info (a JSON object with
 * info_str).
 */
public interface LoginApi {

    @POST("apiv1/user/signin/code")
    Observable<ResponseBody<String>> loginByCode(@Body Map<String, String> params);

    @GET("apiv1/user/signin/info")
    Observable<ResponseBody<String>> fetchInfo();
}
