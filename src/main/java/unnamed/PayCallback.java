package unnamed;

/**
 * Hears how one payment ended; platform is "alipay" or "weixin".
 */
public interface PayCallback {

    void onPaySuccess(String platform, PaymentOrder order);

    void onPayFailed(String platform, String errorCode, Throwable throwable);
}
