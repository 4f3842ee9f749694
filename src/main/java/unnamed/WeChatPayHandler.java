/*
 * Turns the order's JSON order info into a WeChat pay request and sends it through IWXAPI,
 * reporting problems to the inherited callback under the channel name weixin. startPay prepares
 * and sends the request; onPayResponse, called with the SDK's reply, maps it to success or
 * failure.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.zalnera.android.basic.logger.Logger;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class WeChatPayHandler extends BasePayHandler {

    private IWXAPI wxApi;

    public WeChatPayHandler(Activity activity, PaymentOrder data, PayCallback callBack) {
        super(activity, data, callBack);
    }

    public void onPayRequest(BaseReq req) {
    }

    public void onPayResponse(BaseResp resp) {
        Logger.log("WitsWeChatPayHandler", "onResp...");
        if (callBack == null)
            return;
        // Success needs both errCode 0 and a pay-type response; anything else is reported as a
        // failure with the error code as text.
        if (resp.errCode == 0 && resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            callBack.onPaySuccess("weixin", payData);
        } else {
            Logger.log("WitsWeChatPayHandler", "..." + resp.errStr);
            callBack.onPayFailed("weixin", resp.errCode + "", new Throwable("微信错误码：" + resp.errCode + "\n" + resp.errStr));
        }
    }

    @Override
    public void startPay() {
        // An empty or null order string fails at once with code 40000 before any parsing.
        if (TextUtils.isEmpty(payData.getOrderInfo())) {
            callBack.onPayFailed("weixin", "40000", new Throwable("订单信息为空"));
            return;
        }
        // Invalid JSON, a missing key (JSONObject.getString throws), or an empty appid all land in
        // the catch and fail with code 60001.
        try {
            JSONObject tradeInfo = new JSONObject(payData.getOrderInfo());
            Logger.log("WitsWeChatPayHandler", "来这里了");
            PayReq request = new PayReq();
            String appId = tradeInfo.getString("appid");
            if (TextUtils.isEmpty(tradeInfo.getString("appid"))) {
                throw new IllegalArgumentException("微信AppID不能为空");
            }
            // The API object is created and registered once, with the first appid seen; later
            // calls reuse it as is.
            if (wxApi == null) {
                wxApi = WXAPIFactory.createWXAPI(activity, appId);
                wxApi.registerApp(appId);
            }
            request.appId = appId;
            request.partnerId = tradeInfo.getString("partnerid");
            request.prepayId = tradeInfo.getString("prepayid");
            request.nonceStr = tradeInfo.getString("noncestr");
            request.timeStamp = tradeInfo.getString("timestamp");
            request.packageValue = tradeInfo.getString("package");
            request.sign = tradeInfo.getString("sign");
            Logger.log("WitsWeChatPayHandler", "准备调起支付");
            wxApi.sendReq(request);
        } catch (Exception ex) {
            callBack.onPayFailed("weixin", "60001", new Throwable("支付异常 " + ex.getMessage()));
        }
    }
}
