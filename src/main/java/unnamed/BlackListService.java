/*
 * Retrofit declaration of the block-list API: a GET returns the blocked users as a CommonList
 * inside a ResponseBody, and a POST sends a map as the request body to change the list.
 */
package unnamed;

import com.zalnera.android.basic.bean.CommonList;
import com.zalnera.android.basic.network.entity.ResponseBody;
import com.zalnera.social.bean.User;

import io.reactivex.Observable;

import java.util.Map;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface BlackListService {
    @GET("apiv1/message/get_black_list")
    Observable<ResponseBody<CommonList<User>>> listBlackList();

    @POST("apiv1/message/set_black_list")
    Observable<ResponseBody<String>> updateBlackList(@Body Map<String, Object> body);
}
