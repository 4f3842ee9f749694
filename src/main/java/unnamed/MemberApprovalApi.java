/*
 * Declares Retrofit endpoints for listing, counting, approving and refusing membership
 * applications of a circle, one at a time or in batches, each returning an RxJava Observable of a
 * ResponseBody-wrapped result.
 */
package unnamed;

import com.zalnera.android.basic.network.entity.ResponseBody;
import com.zalnera.social.bean.circle.MemberApproval;
import com.zalnera.social.bean.circle.MemberApprovalList;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface MemberApprovalApi {

    @GET("apiv1/application/applications")
    Observable<ResponseBody<MemberApprovalList>> getApplications(@Query("circle_id") int circleId);

    @POST("apiv1/application/approve")
    Observable<ResponseBody<String>> approve(@Body Object body);

    @POST("apiv1/application/refuse")
    Observable<ResponseBody<String>> refuse(@Body Object body);

    /**
     * The count arrives as a JSON object read into a string-to-integer map.
     */
    @GET("apiv1/application/count")
    Observable<ResponseBody<Map<String, Integer>>> getApplicationCount(@Query("circle_id") int circleId);

    /**
     * The leading slash makes Retrofit resolve this path from the host root rather than under the
     * base URL's path.
     */
    @GET("/apiv1/application/applications/{id}")
    Observable<ResponseBody<MemberApproval>> getApplication(@Path("id") int spaceId);

    @POST("apiv1/application/batch_approve")
    Observable<ResponseBody<String>> batchApprove(@Body Object params);

    @POST("apiv1/application/batch_refuse")
    Observable<ResponseBody<String>> batchRefuse(@Body Object params);

}
