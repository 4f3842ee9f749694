package unnamed;

import com.zalnera.android.basic.network.entity.ResponseBody;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * A short link for the URL that a QR code carries, as a JSON object with its "uri".
 */
public interface QrCodeApi {

    @GET("apiv1/shortlink/create")
    Observable<ResponseBody<String>> fetchQrCode(@Query("url") String url);
}
