/*
 * Handles WeChat login: authorize sends a SendAuth request through the WeChat SDK, and the SDK
 * later reports the outcome to onResp. On success, the returned code is exchanged for an access
 * token over HTTP on a background thread and the JSON reply is parsed into a Bundle. The result is
 * then posted to the main thread for the listener. Cancel and denial are reported directly, and
 * release follows each handled outcome.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zalnera.android.basic.logger.Logger;
import com.zalnera.android.third.R;
import com.zalnera.android.third.share.core.SocializeMedia;
import com.zalnera.android.third.share.core.error.ShareException;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class WxEventListener extends BaseShareAction implements IWXAPIEventHandler {
    private IWXAPI api;

    public WxEventListener(Activity context) {
        super(context);
        // The API object is bound to the application context and registered with appId before any
        // request is sent.
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId);
        api.registerApp(appId);
    }

    @Override
    public void authorize(final ShareListener shareListener) {
        super.authorize(shareListener);
        // Without the WeChat app, the user sees a toast and the listener gets error -234 at once;
        // no request is sent.
        if (!api.isWXAppInstalled()) {
            String message = getContext().getString(R.string.wits_share_sdk_not_install_wechat);
            ToastUtil.show(message);
            shareListener.onError(SocializeMedia.WEIXIN, -234, new ShareException(message, -234));
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "com_sampleapp";
        api.sendReq(req);
    }

    @Override
    protected SocializeMedia getSocializeMedia() {
        return SocializeMedia.WEIXIN;
    }


    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    }

    @Override
    public void handleIntent(final Intent intent) {
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Logger.debug(tag, new Object[]{"onResp: " + baseResp.errCode});
        // Only ERR_OK, ERR_USER_CANCEL and ERR_AUTH_DENIED are handled; any other code leaves the
        // listener uncalled and skips release.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // The cast assumes every successful response arriving here is an authorization
                // response.
                final SendAuth.Resp authResp = (SendAuth.Resp) baseResp;
                final StringBuilder url = new StringBuilder();
                url.append("https://api.weixin.qq.com/sns/oauth2/access_token?");
                url.append("appid=").append(appId)
                        .append("&secret=").append(appSecret).append("&code=")
                        .append(authResp.code).append("&grant_type=authorization_code");

                // The fetch runs off the main thread, since Android rejects network access there.
                // The main-looper Handler brings listener calls back to the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final String json = UrlReader.fetchUrlContent(url.toString());
                        // The response carries the access token, so only its size is logged
                        Logger.debug(tag, new Object[]{"run: " + (json == null ? 0 : json.length())});
                        final Bundle bundle = parseAuthResponse(json);
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    // A failed fetch or an unparseable reply yields a Bundle
                                    // without access_token, which is reported as error 202.
                                    if (TextUtils.isEmpty(bundle.getString("access_token")))
                                        listener.onError(SocializeMedia.WEIXIN, 202, new ShareException("WeChat authorization failed"));
                                    else
                                        listener.onComplete(SocializeMedia.WEIXIN, 200, BundleJsonConverter.toJson(bundle));
                                }
                                release();
                            }
                        });
                    }
                }).start();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (listener != null)
                    listener.onCancel();
                release();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                if (listener != null) {
                    listener.onError(SocializeMedia.WEIXIN, 202, new ShareException(baseResp.errStr));
                }
                release();
                break;
        }
    }


    @Override
    public void release() {
    }


    /**
     * Copies every top-level key as a string, so nested values become their JSON text. It then
     * mirrors openid into uid and sets refresh_token_expires to 7 × 24 × 3600 = 604800. Null,
     * empty or malformed input returns an empty Bundle; for malformed input the JSONException
     * stack trace is printed first.
     */
    private Bundle parseAuthResponse(String json) {
        Bundle bundle = new Bundle();
        if (TextUtils.isEmpty(json)) return bundle;
        try {
            JSONObject jsonObject = new JSONObject(json);
            for (Iterator<String> it = jsonObject.keys(); it.hasNext(); ) {
                String key = it.next();
                bundle.putString(key, jsonObject.optString(key));
            }
            bundle.putString("uid", bundle.getString("openid"));
            bundle.putLong("refresh_token_expires", 7 * 24 * 3600);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bundle;
    }
}
