/*
 * Declares one Retrofit call that lists shipping addresses filtered by a type query, with the same
 * path and signature as AccountApi.getAddressList.
 */
package unnamed;

import com.zalnera.android.basic.network.entity.ResponseBody;
import com.zalnera.social.bean.address.AddressEntity;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The user's shipping addresses.
 */
public interface AddressService {

    @GET("apiv1/user/shipping_info/list")
    Observable<ResponseBody<AddressEntity.AddressListEntity>> getAddressList(@Query("type") String type);
}
