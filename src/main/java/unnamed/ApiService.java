/*
 * Retrofit declarations for one POST endpoint that takes a QiniuFile.QiniuBody and answers with a
 * list of QiniuFile inside a ResponseBody; both methods send the identical request, so either one
 * can be used.
 */
package unnamed;

import com.zalnera.android.basic.bean.QiniuFile;
import com.zalnera.android.basic.network.entity.ResponseBody;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Signed download URLs for stored files (file_tokens, with read parameters such as a thumbnail
 * size).
 */
public interface ApiService {

    @POST("apiv1/upload/file_urls")
    Observable<ResponseBody<List<QiniuFile>>> getQiniuFiles(@Body QiniuFile.QiniuBody body);

    @POST("apiv1/upload/file_urls")
    Observable<ResponseBody<List<QiniuFile>>> fetchQiniuFiles(@Body QiniuFile.QiniuBody body);
}
