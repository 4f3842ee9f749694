/*
 * Retrofit interface for the kvconfig get endpoint. One call has key and source fixed in the path
 * and returns an RxJava Observable of a parsed ResponseBody. The other sends the key as a query
 * parameter and returns the raw OkHttp body.
 */
package unnamed;

import com.zalnera.android.basic.network.entity.ResponseBody;
import com.zalnera.social.bean.hotfix.TemplateVersionInfo;
import android.support.annotation.NonNull;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TemplateApi {

    @GET("/apiv1/kvconfig/get?key=wits.template&source=android")
    @NonNull
    io.reactivex.Observable<ResponseBody<TemplateVersionInfo>> fetchTemplateVersionInfo();


    /**
     * The same kvconfig service, with the key sent in the query string.
     */
    @GET("/apiv1/kvconfig/get")
    @NonNull
    retrofit2.Call<okhttp3.ResponseBody> fetchTemplateByKey(@Query("key") @NonNull String key);
}
