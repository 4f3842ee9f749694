/*
 * Connects the ZoroPush wrapper to the app. init sets the Xiaomi credentials, the intent service
 * and a shared listener. When a token registers, the listener stores it with its channel config,
 * uploads it to the backend and hands Huawei or Xiaomi tokens to the chat push delegate. Xiaomi
 * and Huawei notification clicks carry an "ext" string that is forwarded to NotifyRouterActivity
 * as its uri extra. The static tokenConfigPair keeps the latest registration for the public
 * dispatchStoredToken to resend without a new registration.
 */
package com.zalnera.social.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import com.zalnera.android.account.AccountHelper;
import com.zalnera.android.basic.logger.Logger;
import com.zalnera.android.basic.network.entity.ResponseBody;
import com.zalnera.android.push.ZoroConfig;
import com.zalnera.android.push.ZoroPush;
import com.zalnera.android.push.ZoroPushListener;
import com.zalnera.social.R;
import com.tencent.qcloud.timchat.utils.ChatPushDelegate;
import com.zalnera.social.push.WitsPushService;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.umeng.message.entity.UMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppContextHolder;
import unnamed.AppInstallChecker;
import unnamed.ApiClient;
import retrofit2.http.Body;
import retrofit2.http.POST;
import io.reactivex.functions.Predicate;
import unnamed.SchedulerProvider;
import unnamed.SimpleObserver;
import io.reactivex.functions.Consumer;

public class PushManager {
    private static final String TAG = "WitsPush";
    /**
     * Only the registration callback and the Xiaomi and Huawei click callbacks act; the other
     * overrides are no-ops.
     */
    static ZoroPushListener pushCallback = new ZoroPushListener() {
        @Override
        public void onRegistrationId(String token, ZoroConfig zoroConfig) {
            Logger.debug(TAG, new Object[]{"token:" + token + "\n" + "zoroConfig:" + zoroConfig.toString()});
            // Both statics are set before the upload and dispatch because dispatchStoredToken
            // reads tokenConfigPair; each new registration overwrites the previous one.
            zoroConfigJson = zoroConfig.toString();
            tokenConfigPair = new Pair<>(token, zoroConfig);
            // The config's toString() becomes the device_type value sent to the server.
            uploadDeviceToken(token, zoroConfig.toString());
            dispatchStoredToken();
        }

        @Override
        public void onPushMessage(String message, Bundle b) {

        }

        @Override
        public void onMiMessageClicked(MiPushMessage selectedMessage) {
            // Routing is posted to the main looper; an extras map without "ext" yields null, which
            // openNotifyRouter ignores, and any other exception is printed.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        String extData = selectedMessage.getExtra().get("ext");
                        openUri(extData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void onUmengMessageClicked(UMessage selectedMessage) {

        }

        @Override
        public void onMeizuNotificationBuilder(PushNotificationBuilder builder) {

        }

        @Override
        public void onHuaweiNotificationClicked(Bundle msg) {
            try {
                // pushMsg is parsed as a JSON array of objects; malformed JSON lands in the
                // JSONException catch and nothing is opened.
                JSONArray jsonArray = new JSONArray(msg.getString("pushMsg"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    if (object.has("msgid")) {
                        Logger.info(TAG, "msgid:" + object.getString("msgid"));
                    }
                    if (object.has("ext")) {
                        Logger.info(TAG, "ext:" + object.getString("ext"));
                        // Every element that carries ext opens the router, so an array with two
                        // ext entries starts NotifyRouterActivity twice.
                        PushManager.openUri(object.optString("ext"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Last config string seen by onRegistrationId; null until the first registration.
     */
    public static String zoroConfigJson;

    private static void openNotifyRouter(String uri) {
        // Starts NotifyRouterActivity by class name with the uri extra, adding NEW_TASK because
        // the application context is not an activity; a null or empty uri does nothing and
        // exceptions are printed, not rethrown.
        try {
            Context appContext = AppContextHolder.getContext();
            if (!TextUtils.isEmpty(uri)) {
                Intent intent = new Intent();
                intent.setClassName(appContext, "com.zalnera.social.ui.NotifyRouterActivity");
                intent.putExtra("uri", uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void openUri(String uri) {
        openNotifyRouter(uri);
    }

    public static void init(Context context) {
        // Called from WitsApp.onCreate for every process, since that call is not gated on the main
        // process.
        ZoroPush.setMiCredentials(context.getString(R.string.xiaomi_push_id), context.getString(R.string.xiaomi_push_key));
        ZoroPush.setIntentServiceClass(WitsPushService.class);
        ZoroPush.init(context, pushCallback);
    }

    /**
     * Latest token with its channel; null until the first onRegistrationId, and while null
     * dispatchStoredToken returns at once.
     */
    private static Pair<String, ZoroConfig> tokenConfigPair;

    public static void uploadDeviceToken(String zoroToken, String zoroTokenType) {
        // Uploads only a non-empty token for a signed-in user; a token that registers before
        // sign-in is not uploaded by this call.
        if (TextUtils.isEmpty(zoroToken)) {
            Logger.debug(TAG, new Object[]{"回调了，但是mmp的token为空"});
            return;
        }
        if (!AccountHelper.isSignedIn()) {
            return;
        }
        Map<String, Object> tokenParams = buildTokenParams(zoroToken, zoroTokenType);
        // The POST to apiv1/push/refresh_token is made once: success logs the response data and
        // failure logs the error message.
        ApiClient.create(RefreshTokenApi.class)
                .refreshToken(tokenParams)
                .compose(SchedulerProvider.applySchedulers())
                .subscribe((Consumer<ResponseBody>) body -> {
                    Logger.info((String) body.getData());
                }, (Consumer<Throwable>) e -> {
                    Logger.info(e.getMessage(), new Object[0]);
                });
    }

    /**
     * For example, token "abc" with config string "X" gives app_type "wits", the device id,
     * device_token "abc", device_type "X" and tags as the one-element array ["wits_all"].
     */
    private static Map<String, Object> buildTokenParams(String zoroToken, String zoroTokenType) {
        Map<String, Object> tokenParams = new HashMap<>();
        tokenParams.put("app_type", "wits");
        tokenParams.put("device_id", AppInstallChecker.getDeviceId());
        tokenParams.put("device_token", zoroToken);
        tokenParams.put("device_type", zoroTokenType);
        tokenParams.put("tags", new String[]{"wits_all"});
        return tokenParams;
    }

    public interface RefreshTokenApi {
        @POST("apiv1/push/refresh_token")
        Observable<ResponseBody<String>> refreshToken(@Body Map<String, Object> tokenParams);
    }

    public static void dispatchStoredToken() {
        // The field is read once into a local, so the null check and the emitted pair stay the
        // same even if a new registration replaces the field meanwhile.
        Pair<String, ZoroConfig> tokenConfigPair = PushManager.tokenConfigPair;
        if (tokenConfigPair == null) {
            return;
        }
        Observable.just(tokenConfigPair)
                .subscribeOn(SchedulerProvider.io())
                // only Huawei and Xiaomi tokens are passed on
                .filter((Predicate<Pair<String, ZoroConfig>>) s -> s.second == ZoroConfig.HUAWEI || s.second == ZoroConfig.XIAOMI)
                .subscribe(new SimpleObserver<Pair<String, ZoroConfig>>() {
                    @Override
                    public void onNext(Pair<String, ZoroConfig> s) {
                        String first = s.first;
                        ZoroConfig second = s.second;
                        // After the filter, only Huawei and Xiaomi configs reach here, so the else
                        // branch only handles Xiaomi tokens.
                        if (second == ZoroConfig.HUAWEI) {
                            ChatPushDelegate.registerPushHuaWeiToken(first);
                        } else {
                            ChatPushDelegate.registerPushMIToken(first);
                        }
                    }
                });
    }
}
