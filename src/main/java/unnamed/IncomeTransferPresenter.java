/*
 * Presenter that loads paged income and expense transfer lists, submits an application and submits
 * a transfer through WitsTransferApi, passing each request through RequestTransformer. Results go
 * back to the view given to the constructor, cast to IncomeCallback or TransferCallback. Every
 * subscription is handed to addDisposable. Callers set startTime and endTime in milliseconds
 * before loading, and the values are sent as seconds.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnera.android.basic.logger.Logger;
import com.zalnera.android.basic.network.entity.EntitySubscriber;
import com.zalnera.android.basic.network.entity.IBaseNetView;
import com.zalnera.android.basic.network.entity.ResponseBody;
import com.zalnera.social.bean.currency.ListIncomeTransfer;
import com.zalnera.social.bean.currency.WitsTransfer;

import java.util.HashMap;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class IncomeTransferPresenter extends AbsPresenter {
    private WitsTransferApi api = ApiClient.create(WitsTransferApi.class);

    /**
     * Range end in milliseconds; it is divided by 1000 before sending and is 0 if never set.
     */
    public long endTime;

    public long startTime;

    public IncomeTransferPresenter(IBaseNetView view) {
        super(view);
    }

    public void loadIncomeTransfers(String cursor) {
        // Pages hold 20 items; a startTime of 1,700,999 ms is sent as 1700, dropping the leftover
        // milliseconds. The next_cursor of each page is handed to the view as next.
        Observable<ResponseBody<ListIncomeTransfer>> observable = api.getIncomeTransfers(cursor, 20, startTime / 1000, endTime / 1000);
        Disposable disposable = observable.compose(new RequestTransformer<>())
                .subscribeWith(new EntitySubscriber<ListIncomeTransfer>(getView()) {
                    @Override
                    public void onNext(ListIncomeTransfer transfer) {
                        Logger.print(JSON.toJSONString(transfer));
                        // The view may be gone when the response arrives, and then the result is
                        // dropped after logging; otherwise the view must implement IncomeCallback,
                        // because it is cast without a check.
                        if (IncomeTransferPresenter.this.getView() == null) {
                            return;
                        }

                        ((IncomeCallback) IncomeTransferPresenter.this.getView())
                                .onIncomeLoaded(transfer, transfer.next_cursor, transfer.total_count);
                    }
                });

        addDisposable(disposable);
    }

    public void loadExpenseTransfers(String cursor) {
        // Same paging and seconds conversion as loadIncomeTransfers, but against the expense
        // endpoint, with results delivered to onExpenseLoaded.
        Observable<ResponseBody<ListIncomeTransfer>> observable = api.getExpenseTransfers(cursor, 20, startTime / 1000, endTime / 1000);
        Disposable disposable = observable.compose(new RequestTransformer<>())
                .subscribeWith(new EntitySubscriber<ListIncomeTransfer>(getView()) {
                    @Override
                    public void onNext(ListIncomeTransfer transfer) {
                        Logger.print(JSON.toJSONString(transfer));
                        if (IncomeTransferPresenter.this.getView() == null) {
                            return;
                        }

                        ((IncomeCallback) IncomeTransferPresenter.this.getView())
                                .onExpenseLoaded(transfer, transfer.next_cursor, transfer.total_count);
                    }
                });

        addDisposable(disposable);
    }

    public void submitApplication() {
        // Posts an empty map as the body; on success only a fixed toast is shown, and no view is
        // passed to the subscriber.
        Observable<ResponseBody<String>> observable = api.submitApplication(new HashMap<>());
        Disposable disposable = observable.compose(new RequestTransformer<>()).subscribeWith(new EntitySubscriber<String>() {
            @Override
            public void onNext(String string) {
                ToastUtil.show("申请已提交，审核将在3个工作日内完成");
            }
        });

        addDisposable(disposable);
    }

    public void submitTransfer(WitsTransfer.Transfer transfer) {

        Observable<ResponseBody<String>> observable = api.submitTransfer(transfer);
        Disposable disposable = observable
                .compose(new RequestTransformer<>())
                .subscribeWith(new EntitySubscriber<String>(getView()) {
                    @Override
                    public void onNext(String next) {
                        Logger.print(next);
                        // The response string is parsed as JSON; a null parse result ends handling
                        // without notifying the view.
                        JSONObject jsonObject = JSON.parseObject(next);
                        if (jsonObject == null) {
                            return;
                        }

                        // The result_status value is lower-cased before delivery, so "SUCCESS"
                        // reaches the view as "success".
                        String resultStatus = jsonObject.getString("result_status").toLowerCase();
                        if (IncomeTransferPresenter.this.getView() == null) {
                            return;
                        }

                        ((TransferCallback) IncomeTransferPresenter.this.getView()).onTransferSubmitted(resultStatus);
                    }
                });

        addDisposable(disposable);
    }

    /**
     * Contract the constructor's view must implement for the two list loads; next is the cursor
     * for the following page and totalCount is the total reported by the server.
     */
    public interface IncomeCallback extends IBaseNetView {
        void onIncomeLoaded(ListIncomeTransfer transfer, String next, int totalCount);

        void onExpenseLoaded(ListIncomeTransfer transfer, String next, int totalCount);
    }

    public interface ApplyCallback extends IBaseNetView {
        void onApplyDone();
    }

    /**
     * Contract for submitTransfer, which receives the lower-cased result_status.
     */
    public interface TransferCallback extends IBaseNetView {
        void onTransferSubmitted(String result);
    }
}
