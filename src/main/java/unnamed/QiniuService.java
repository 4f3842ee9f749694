package unnamed;

import com.zalnera.android.basic.bean.QiniuFile;
import com.zalnera.android.basic.network.entity.ResponseBody;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Signed download URLs for stored files, as ApiService.
 */
public interface QiniuService {

    @POST("apiv1/upload/file_urls")
    Observable<ResponseBody<List<QiniuFile>>> getFileUrls(@Body QiniuFile.QiniuBody body);
}
