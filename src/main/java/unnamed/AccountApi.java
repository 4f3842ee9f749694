/*
 * Declares Retrofit endpoints as RxJava Observables whose bodies come wrapped in ResponseBody;
 * each request is sent only when the Observable is subscribed. The paths have no leading slash, so
 * Retrofit resolves them against the client's base URL.
 */
package unnamed;

import com.zalnera.android.basic.network.entity.ResponseBody;
import com.zalnera.social.bean.PollingMessage;
import com.zalnera.social.bean.address.AddressEntity;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Account settings (notifications, privacy), unread counts, shipping addresses and sign-out.
 */
public interface AccountApi {

    @POST("apiv1/user/info/signout")
    Observable<ResponseBody<String>> logout(@Body Map<String, Object> params);

    /**
     * A JSON object of setting key to value.
     */
    @GET("apiv1/user/settings")
    Observable<ResponseBody<String>> settings();

    /**
     * Same request as settings(); both return the raw settings string.
     */
    @GET("apiv1/user/settings")
    Observable<ResponseBody<String>> getNotifySettings();

    /**
     * key and value of one setting.
     */
    @POST("apiv1/user/settings/put")
    Observable<ResponseBody<String>> putSettings(@Body Map<String, Object> params);

    /**
     * setting key to new value.
     */
    @POST("apiv1/user/settings/update")
    Observable<ResponseBody<String>> updateSettings(@Body Map<String, Object> params);

    @GET("apiv1/message/polling")
    Observable<ResponseBody<PollingMessage>> getMessageCount(@Query("type") String type);

    /**
     * Same endpoint as getMessageCount; the type query selects what is polled.
     */
    @GET("apiv1/message/polling")
    Observable<ResponseBody<PollingMessage>> getnewfeed(@Query("type") String type);

    /**
     * AddressService declares the same path and query.
     */
    @GET("apiv1/user/shipping_info/list")
    Observable<ResponseBody<AddressEntity.AddressListEntity>> getAddressList(@Query("type") String type);

    @POST("apiv1/user/shipping_info/create")
    Observable<ResponseBody<AddressEntity>> addShipInfo(@Body AddressEntity address);

    @POST("apiv1/user/shipping_info/update")
    Observable<ResponseBody<AddressEntity>> updateShipInfo(@Body AddressEntity address);

    /**
     * Deletion sends the whole address object as the request body.
     */
    @POST("apiv1/user/shipping_info/delete")
    Observable<ResponseBody<String>> deleteShipInfo(@Body AddressEntity address);
}
