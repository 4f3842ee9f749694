/*
 * One Retrofit GET whose response data arrives as a raw String, which the caller must parse
 * itself.
 */
package unnamed;

import com.zalnera.android.basic.network.entity.ResponseBody;

import io.reactivex.Observable;
import retrofit2.http.GET;

/**
 * The state of the user's creator verification, as a JSON object.
 */
public interface VerifyApi {

    @GET("apiv1/authentication/zalnera_auth_apply/get")
    Observable<ResponseBody<String>> getVerifyStatus();
}
