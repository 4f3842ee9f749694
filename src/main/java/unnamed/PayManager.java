package unnamed;

import android.app.Activity;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Starts a payment with the SDK of the order's channel. WeChat answers later in
 * WXPayEntryActivity, which hands the answer to the handler kept here.
 */
public class PayManager {

    private static WeChatPayHandler weChatPayHandler;

    public static void pay(Activity activity, AliPayRequest request, PayCallback callback) {
        new AliPayHandler(activity, request, callback).startPay();
    }

    public static void pay(Activity activity, WxPayRequest request, PayCallback callback) {
        weChatPayHandler = new WeChatPayHandler(activity, request, callback);
        weChatPayHandler.startPay();
    }

    /**
     * The WeChat answer for the payment started last; it is delivered once.
     */
    static void onWeChatResponse(BaseResp resp) {
        WeChatPayHandler handler = weChatPayHandler;
        weChatPayHandler = null;
        if (handler != null) {
            handler.onPayResponse(resp);
        }
    }
}
