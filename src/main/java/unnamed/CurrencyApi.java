/*
 * Three Retrofit requests that return Observables: two reads without parameters, and one POST
 * whose body is the given Transfer, written by the configured converter, with a String answer
 * inside the response wrapper.
 */
package unnamed;

import com.zalnera.android.basic.network.entity.ResponseBody;
import com.zalnera.social.bean.currency.WitsTransfer;
import com.zalnera.social.ui.currency.model.InvoiceInfoEntity;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Income withdrawal: the last transfer's account details, invoice details and a new transfer.
 */
public interface CurrencyApi {

    @GET("apiv1/currency/transfer")
    Observable<ResponseBody<WitsTransfer.Transfer>> getTransfer();

    @GET("apiv1/currency/invoice_info")
    Observable<ResponseBody<InvoiceInfoEntity>> getInvoiceInfo();

    @POST("apiv1/currency/transfer/create")
    Observable<ResponseBody<String>> submitTransfer(@Body WitsTransfer.Transfer transfer);
}
