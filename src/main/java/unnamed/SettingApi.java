package unnamed;

import com.zalnera.android.basic.network.entity.ResponseBody;
import com.zalnera.social.bean.chat.SusReport;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Privacy settings and the black list.
 */
public interface SettingApi {

    /**
     * A JSON object of setting key to value.
     */
    @GET("apiv1/user/settings")
    Observable<ResponseBody<String>> getSettings();

    /**
     * target_user_id and black (true adds, false removes).
     */
    @POST("apiv1/message/set_black_list")
    Observable<ResponseBody<String>> updateBlackList(@Body Map<String, Object> body);

    /** The report reasons (ReportPresenter). */
    @GET("apiv1/report/items")
    Observable<ResponseBody<SusReport>> getReportItems();

    /** resource_id, resource_type, content, images (ReportThreePresenter; the path of TopicLikeApi.createReport). */
    @POST("apiv1/report/create")
    Observable<ResponseBody<String>> createReport(@Body Map<String, Object> options);
}
