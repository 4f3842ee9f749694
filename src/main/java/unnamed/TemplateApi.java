package unnamed;

import com.zalnera.android.basic.network.entity.ResponseBody;
import com.zalnera.social.bean.hotfix.TemplateVersionInfo;
import android.support.annotation.NonNull;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;

public interface TemplateApi {

    /**
     * Key and source are fixed in the query string.
     */
    @GET("/apiv1/kvconfig/get?key=wits.template&source=android")
    @NonNull
    io.reactivex.Observable<ResponseBody<TemplateVersionInfo>> fetchTemplateVersionInfo();


    /**
     * Has no path of its own; key is sent as a form field.
     */
    @GET
    @FormUrlEncoded
    @NonNull
    retrofit2.Call<okhttp3.ResponseBody> fetchTemplateByKey(@Field("key") @NonNull String key);
}
