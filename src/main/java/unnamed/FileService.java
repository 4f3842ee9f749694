/*
 * Retrofit service for upload tokens: the upload parameters go as the request body, and the server
 * returns a list of tokens.
 */
package unnamed;

import com.zalnera.android.basic.network.entity.ResponseBody;
import com.zalnera.social.bean.UploadToken;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Upload tokens, as UploadApi.
 */
public interface FileService {

    @POST("apiv1/upload/token")
    Observable<ResponseBody<List<UploadToken>>> getUploadToken(@Body UploadToken.UploadParams params);
}
