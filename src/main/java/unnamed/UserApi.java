/*
 * Retrofit declarations for user profile endpoints; each call returns an RxJava Observable of the
 * server's ResponseBody, and nothing is sent until it is subscribed.
 */
package unnamed;

import com.zalnera.android.basic.network.entity.ResponseBody;
import com.zalnera.social.bean.SignData;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The signed-in user's profile (several names for the same request), other users' profiles,
 * profile updates and account binding.
 */
public interface UserApi {

    @GET("apiv1/user/info")
    Observable<ResponseBody<SignData.SignUser>> getUserInfo();

    @GET("apiv1/user/info")
    Observable<ResponseBody<SignData.SignUser>> userInfo();

    @GET("apiv1/user/info")
    Observable<ResponseBody<SignData.SignUser>> single();

    @GET("apiv1/user/info")
    Observable<ResponseBody<SignData.SignUser>> getSignData();

    @GET("apiv1/user/info")
    Observable<ResponseBody<SignData.SignUser>> getSignUser();

    /**
     * Same response type as the signed-in profile, but for the user named by user_id.
     */
    @GET("apiv1/user/info/user")
    Observable<ResponseBody<SignData.SignUser>> getSignUser(@Query("user_id") String userId);

    /**
     * Same path as getSignUser(String) with circle_id added as a second query parameter, so ("7",
     * "3") asks for user_id=7&circle_id=3.
     */
    @GET("apiv1/user/info/user")
    Observable<ResponseBody<SignData.SignUser>> getCircleSignUser(@Query("user_id") String userId,
                                                                  @Query("circle_id") String circleId);

    /**
     * The whole SignUser is serialized as the request body by whatever converter Retrofit is
     * configured with.
     */
    @POST("apiv1/user/info/update")
    Observable<ResponseBody<String>> updateUser(@Body SignData.SignUser user);

    /**
     * bind_type, bind_value and code.
     */
    @POST("apiv1/user/info/bind")
    Observable<ResponseBody<String>> bindAccount(@Body Map<String, String> form);

    /**
     * Although this is a POST, the bind type travels as a query parameter and there is no body.
     */
    @POST("apiv1/user/info/unbind")
    Observable<ResponseBody<String>> unbindAccount(@Query("bind_type") String type);
}
