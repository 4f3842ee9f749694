/*
 * Keeps the activity, the order and the callback given at construction in protected fields, for
 * use by the subclass's startPay.
 */
package unnamed;

import android.app.Activity;

/**
 * Hands one order to a payment SDK and reports its answer to the callback.
 */
public abstract class BasePayHandler {

    protected Activity activity;
    protected PaymentOrder payData;
    protected PayCallback callBack;

    public BasePayHandler(Activity activity, PaymentOrder data, PayCallback callBack) {
        this.activity = activity;
        this.payData = data;
        this.callBack = callBack;
    }

    public abstract void startPay();
}
