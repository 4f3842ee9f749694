/*
 * Runs an Alipay authorization on a background thread and reports the outcome to the listener from
 * the handler. authorize calls the superclass and stops if the inherited authInfo is empty;
 * otherwise it starts a thread whose run() calls AuthTask.authV2 and posts the raw result map in a
 * Message. handleMessage treats only resultStatus "9000" as success and turns the "result" query
 * string into a map with parseResult. Any other status goes to onError as an integer, and any
 * exception goes to onError with -236.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.AuthTask;
import com.zalnera.android.basic.logger.Logger;
import com.zalnera.android.third.share.core.SocializeMedia;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class AliPayAuthHandler extends BaseShareAction implements Runnable {

    private static final String TAG = "AliPayAuthHandler";

    public AliPayAuthHandler(Activity activity) {
        super(activity);
    }

    /**
     * 获取授权
     */
    private void startAuthThread() {
        // Each call starts a new thread running this object's run(), so the authV2 call happens
        // off the calling thread.
        new Thread(this).start();
    }


    @Override
    public void authorize(ShareListener request) {
        // The superclass call runs before the empty check, so it happens even when no thread is
        // started; with empty authInfo the listener is never called.
        super.authorize(request);
        if (TextUtils.isEmpty(authInfo)) {
            Logger.log(TAG, "调起支付宝的authInfo为空，请检查代码");
            return;
        }
        startAuthThread();
    }

    @Override
    public void run() {
        // authV2 returns only when the result map is ready; the map is handed to the handler
        // unchanged.
        Map<String, String> result = new AuthTask(activity).authV2(authInfo, true);
        // 结果中含授权码，只记录状态码
        Logger.log(TAG, String.valueOf(result.get("resultStatus")));
        // Message.obtain takes a message from the pool; the result map travels in obj and is cast
        // back in handleMessage.
        Message msg = Message.obtain();
        msg.obj = result;
        handler.sendMessage(msg);
    }

    @Override
    protected SocializeMedia getSocializeMedia() {
        return SocializeMedia.ALIPAY;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs this object, so
     * handleMessage runs there and not on the auth thread.
     */
    Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                Map<String, String> result = (Map<String, String>) msg.obj;
                String resultStatus = result.get("resultStatus");
                // TextUtils.equals accepts a null status, which then falls to the failure branch.
                if (TextUtils.equals(resultStatus, "9000")) {
                    Map<String, String> authResult = parseResult(result.get("result"));
                    listener.onComplete(SocializeMedia.ALIPAY, 200, authResult);

                } else {
                    // 授权失败
                    listener.onError(SocializeMedia.ALIPAY, Integer.valueOf(resultStatus), (Throwable) null);
                }
            } catch (Exception e) {
                // This catch also handles a status that is null or not a number, because
                // Integer.valueOf throws on it. It also handles a null "result" or a pair with no
                // '=' in parseResult, where substring(0, -1) throws.
                e.printStackTrace();
                listener.onError(SocializeMedia.ALIPAY, -236, new Throwable("支付宝授权发生异常"));
            }
        }
    };


    /**
     * Both callbacks are empty; the result of this flow comes back through the handler.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void handleIntent(Intent intent) {

    }


    /**
     * Splits on '&' and splits each pair at its first '=', then URL-decodes key and value as
     * UTF-8. For example, "a=1&b=x%3D2" gives {a=1, b=x=2}. The LinkedHashMap keeps the input
     * order, and a repeated key keeps its last value. It returns null only if UTF-8 is
     * unsupported.
     */
    public Map<String, String> parseResult(String result) {
        try {
            Map<String, String> params = new LinkedHashMap<>();
            String[] paramArr = result.split("&");
            for (String param : paramArr) {
                int separator = param.indexOf("=");
                String key = URLDecoder.decode(param.substring(0, separator), "UTF-8");
                String value = URLDecoder.decode(param.substring(separator + 1), "UTF-8");
                params.put(key, value);
            }
            return params;
        } catch (UnsupportedEncodingException e) {
            return null;
        }

    }
}
