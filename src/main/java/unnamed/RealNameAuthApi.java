/*
 * Retrofit endpoints for two certification flows. Each flow has a GET that fetches the current
 * application and a POST that creates one, and all four return Observables of the wrapped response
 * body.
 */
package unnamed;

import com.zalnera.android.basic.network.entity.ResponseBody;
import com.zalnera.social.bean.certification.RealNameCertification;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

/**
 * Endpoints for real-name and zalnera certification requests.
 */
public interface RealNameAuthApi {


    @GET("apiv1/authentication/real_name_auth_apply/get")
    Observable<ResponseBody<RealNameCertification>> fetchRealNameAuth();


    /**
     * Each map entry becomes one multipart part named by its key, so files and text fields travel
     * in the same map.
     */
    @Multipart
    @POST("apiv1/authentication/real_name_auth_apply/create")
    Observable<ResponseBody<String>> applyRealNameAuth(@PartMap Map<String, RequestBody> maps);


    @GET("apiv1/authentication/zalnera_auth_apply/get")
    Observable<ResponseBody<String>> fetchZalneraAuth();


    @POST("apiv1/authentication/zalnera_auth_apply/create")
    Observable<ResponseBody<String>> applyZalneraAuth(@Body Map<String, Object> maps);
}
