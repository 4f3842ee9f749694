/*
 * Runs one payment per handler. startPay checks that the order string exists and starts a thread
 * on this Runnable. run calls PayTask.payV2 on that thread and posts the outcome to a main-looper
 * Handler, which calls callBack.onPaySuccess or onPayFailed with the channel name "alipay".
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.zalnera.android.basic.logger.Logger;

import java.util.Map;

/**
 * Alipay app payment: PayTask.payV2 blocks, so it runs on its own thread and the answer is
 * reported on the main thread. Only resultStatus "9000" is a payment.
 */
public class AliPayHandler extends BasePayHandler implements Runnable {

    private static final String TAG = "AliPayHandler";

    private final Handler handler = new Handler(Looper.getMainLooper());

    public AliPayHandler(Activity activity, PaymentOrder data, PayCallback callBack) {
        super(activity, data, callBack);
    }

    @Override
    public void startPay() {
        if (TextUtils.isEmpty(payData.getOrderInfo())) {
            // An empty order string fails at once, on the calling thread, without starting the
            // SDK.
            callBack.onPayFailed("alipay", "40000", new Throwable("订单信息为空"));
            return;
        }
        new Thread(this).start();
    }

    @Override
    public void run() {
        final Map<String, String> result = new PayTask(activity).payV2(payData.getOrderInfo(), true);
        final String resultStatus = result.get("resultStatus");
        // String.valueOf logs the text "null" when the result has no status.
        Logger.log(TAG, String.valueOf(resultStatus));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.equals(resultStatus, "9000")) {
                    callBack.onPaySuccess("alipay", payData);
                } else {
                    // Any other status, including a missing one, is reported as a failure whose
                    // message carries the status and the SDK's memo.
                    callBack.onPayFailed("alipay", resultStatus, new Throwable("支付宝错误码：" + resultStatus + "\n" + result.get("memo")));
                }
            }
        });
    }
}
