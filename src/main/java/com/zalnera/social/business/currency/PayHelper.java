/*
 * Takes an order the server has already created, launches the matching in-app payment through
 * PayManager, and on success logs and records the purchase before notifying an optional
 * PaymentCallback. Construct it with the order result and the circle, price and type details,
 * optionally call setListener, then call startPay. The shared payCallback handles both outcomes
 * and reads the constructor fields.
 */
package com.zalnera.social.business.currency;

import android.app.Activity;
import android.text.TextUtils;

import com.zalnera.android.basic.logger.Logger;
import com.zalnera.social.bean.pay.PayResult;

import unnamed.AliPayRequest;
import unnamed.ParamName;
import unnamed.PayCallback;
import unnamed.PayManager;
import unnamed.PaymentOrder;
import unnamed.PurchaseRecorder;
import unnamed.ToastUtil;
import unnamed.TrackEvent;
import unnamed.WxPayRequest;

public class PayHelper {

    public static final String topicPremiumType = "topic_premium";
    public static final String courseType = "type_course";

    private PayResult payResult;
    private String circleId; // 当前支付圈子
    private String price;
    private String type;

    public static final String circleType = "circle";

    public static final String questionsType = "questions";

    public static final String viewAnswerType = "viewAnswer";

    /**
     * Optional: both callback paths check it for null, so startPay works without a listener.
     */
    private PaymentCallback listener;

    public void setListener(PaymentCallback listener) {
        this.listener = listener;
    }

    public interface PaymentCallback {
        void onPaySuccess();

        void onPayFailed();
    }

    /**
     * One callback serves both request types. On success the purchase is recorded before the
     * listener is told; on failure a toast shows the platform and error code.
     */
    private PayCallback payCallback = new PayCallback() {

        @Override
        public void onPaySuccess(String platform, PaymentOrder order) {
            paySuccess(price, String.valueOf(circleId), type, platform, order);
            if (listener != null) {
                listener.onPaySuccess();
            }
        }

        @Override
        public void onPayFailed(String platform, String errorCode, Throwable throwable) {
            ToastUtil.show(platform + "支付失败 ，错误码: " + errorCode);
            if (listener != null) {
                listener.onPayFailed();
            }
        }
    };


    public PayHelper(String circleId, PayResult payResult, String price, String type) {
        this.circleId = circleId;
        this.payResult = payResult;
        this.price = price;
        this.type = type;
    }

    public void startPay(Activity activity) {
        // Only a result whose code is exactly "SUCCESS" goes on; null or any other code shows an
        // order-creation failure toast, and no callback fires.
        if (payResult == null || !TextUtils.equals("SUCCESS", payResult.code)) {
            ToastUtil.show("创建订单失败");
            return;
        }
        // aliapp wins when both are present. If aliapp is null and wxapp is empty, the method
        // returns silently and neither callback runs.
        if (payResult.aliapp != null) {
            // 支付宝app支付
            AliPayRequest data = new AliPayRequest();
            data.orderNo = payResult.order_no;
            data.payUrl = payResult.aliapp.pay_url;
            PayManager.pay(activity, data, payCallback);
        } else if (!TextUtils.isEmpty(payResult.wxapp)) {
            // 微信app支付
            Logger.print(payResult.wxapp);
            WxPayRequest data = new WxPayRequest();
            data.orderNo = payResult.order_no;
            data.payInfo = payResult.wxapp;
            PayManager.pay(activity, data, payCallback);
        }
    }

    /**
     * Purchases of courseType go to recordCoursePurchase and every other type to recordPurchase,
     * both keyed by the order number.
     */
    @TrackEvent(value = "circle_purchase")
    private void paySuccess(@ParamName(value = "price") String price, @ParamName(value = "circleId") String circleId, @ParamName(value = "type") String type,
                            @ParamName(value = "payChannel") String payChannel, PaymentOrder order) {

        Logger.log("circle_purchase", "----circle_purchase---" + "price: " + price + " , circleId: " + circleId + " , platform: " + payChannel + " , type: " + type + " , order no: " + order.getOrderNo());

        if (courseType.equals(type)) {
            new PurchaseRecorder().recordCoursePurchase(order.getOrderNo());
        } else {
            new PurchaseRecorder().recordPurchase(order.getOrderNo());
        }
    }
}
