/*
 * A PaymentOrder whose order info is the server's payment JSON, returned unchanged.
 */
package unnamed;

/**
 * A WeChat app payment: payInfo is the server's JSON (appid, partnerid, prepayid, noncestr,
 * timestamp, package, sign).
 */
public class WxPayRequest extends PaymentOrder {

    public String payInfo;

    @Override
    public String getOrderInfo() {
        return payInfo;
    }
}
