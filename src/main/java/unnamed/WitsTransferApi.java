/*
 * Retrofit calls for the currency ledger: two paged record queries and two submissions, each
 * returning an Observable of the server's ResponseBody.
 */
package unnamed;

import com.zalnera.android.basic.network.entity.ResponseBody;
import com.zalnera.social.bean.currency.ListIncomeTransfer;
import com.zalnera.social.bean.currency.WitsTransfer;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Income and expense records between two times (seconds), paged by cursor; applications and
 * transfers.
 */
public interface WitsTransferApi {

    /**
     * All four values go into the URL; for example cursor "", limit 20 and a one-day window send a
     * start_time and end_time that are 86400 apart.
     */
    @GET("apiv1/currency/income_records")
    Observable<ResponseBody<ListIncomeTransfer>> getIncomeTransfers(@Query("cursor") String cursor,
                                                                    @Query("limit") int limit,
                                                                    @Query("start_time") long startTime,
                                                                    @Query("end_time") long endTime);

    /**
     * Same parameters and response type as getIncomeTransfers; only the path differs.
     */
    @GET("apiv1/currency/expense_records")
    Observable<ResponseBody<ListIncomeTransfer>> getExpenseTransfers(@Query("cursor") String cursor,
                                                                     @Query("limit") int limit,
                                                                     @Query("start_time") long startTime,
                                                                     @Query("end_time") long endTime);

    /**
     * A loose map body: the caller decides the keys and value types, and they are serialized as
     * given.
     */
    @POST("apiv1/currency/application/create")
    Observable<ResponseBody<String>> submitApplication(@Body Map<String, Object> params);

    @POST("apiv1/currency/transfer/create")
    Observable<ResponseBody<String>> submitTransfer(@Body WitsTransfer.Transfer transfer);
}
