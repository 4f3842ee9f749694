package unnamed;

import com.zalnera.android.basic.network.entity.ResponseBody;
import com.zalnera.social.bean.hotfix.TemplateVersionInfo;
import android.support.annotation.NonNull;

public interface TemplateApi {

    /**
     * Key and source are fixed in the query string.
     */
    @GetApi("/apiv1/kvconfig/get?key=wits.template&source=android")
    @NonNull
    io.reactivex.Prn<ResponseBody<TemplateVersionInfo>> fetchTemplateVersionInfo();


    /**
     * Has no path of its own; key is sent as a form field.
     */
    @GetApi
    @FormEncoded
    @NonNull
    retrofit2.Call<okhttp3.ResponseBody> fetchTemplateByKey(@Field2 @NonNull String key);
}
