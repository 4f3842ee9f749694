/*
 * Declares only the signed-in profile request, with the same path and response type as
 * UserApi.getUserInfo, for callers that need nothing else.
 */
package unnamed;

import com.zalnera.android.basic.network.entity.ResponseBody;
import com.zalnera.social.bean.SignData;

import io.reactivex.Observable;
import retrofit2.http.GET;

/**
 * The signed-in user's profile, as UserApi.
 */
public interface UserService {

    @GET("apiv1/user/info")
    Observable<ResponseBody<SignData.SignUser>> getUserInfo();
}
