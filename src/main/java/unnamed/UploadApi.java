/*
 * Retrofit service that posts the upload parameters as the request body and gets back a list of
 * upload tokens.
 */
package unnamed;

import com.zalnera.android.basic.network.entity.ResponseBody;
import com.zalnera.social.bean.UploadToken;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Upload tokens: one per file to be uploaded to the file store.
 */
public interface UploadApi {

    @POST("apiv1/upload/token")
    Observable<ResponseBody<List<UploadToken>>> getUploadToken(@Body UploadToken.UploadParams params);

    /**
     * Uses the same endpoint and the same body as getUploadToken.
     */
    @POST("apiv1/upload/token")
    Observable<ResponseBody<List<UploadToken>>> requestUploadTokens(@Body UploadToken.UploadParams params);
}
