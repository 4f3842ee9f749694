/*
 * Supplies the order string that AliPayHandler reads through getOrderInfo.
 */
package unnamed;

/**
 * An Alipay app payment: payUrl is the signed order string the server made.
 */
public class AliPayRequest extends PaymentOrder {

    public String payUrl;

    @Override
    public String getOrderInfo() {
        // A null or empty value makes AliPayHandler.startPay fail at once.
        return payUrl;
    }
}
