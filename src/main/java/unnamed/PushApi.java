package unnamed;

import com.zalnera.android.basic.network.entity.ResponseBody;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Whether the user receives push notifications at all.
 */
public interface PushApi {

    @POST("apiv1/push/set_allow_pushing")
    Observable<ResponseBody<String>> setAllowPushing(@Body Map<String, Object> params);
}
