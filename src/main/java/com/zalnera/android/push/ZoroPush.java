/*
 * Picks one push channel per device and relays every channel's events to a single
 * ZoroPushListener. init builds the PushHandler and registers with Huawei HMS, Xiaomi MiPush or
 * Umeng, checked in that order. The channel receivers and callbacks call the static sendMessage
 * methods, which post Messages to that handler. handleMessage casts msg.obj according to its what
 * code and calls the matching listener method on the handler's Looper thread. Credentials, the
 * Umeng service class and the handler are shared static state, so the setters must run before
 * init, and init must run before any channel delivers an event.
 */
package com.zalnera.android.push;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.huawei.hms.support.api.push.TokenResult;
import com.zalnera.android.basic.logger.Logger;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageService;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.List;

public class ZoroPush {
    /**
     * 动态配置小米appid
     */
    public static String appId, appKey;
    /**
     * Created in init and used by every sendMessage; it is null until init runs, and a later init
     * replaces it, so later messages reach only the newest listener.
     */
    public static PushHandler handler;
    public static final String LOG_TAG = "Zoro";
    /**
     * Local broadcast action sent when the HMS client fails to connect, with the SDK error code
     * under the errorCode extra.
     */
    public final static String HUAWEI_CONNECT_ERROR_ACTION = "com.social.zalnera:huawei_connect_error";

    /**
     * Kept static so the onConnected callback can pass this same client to getToken.
     */
    private static HuaweiApiClient huaweiApiClient;
    /**
     * Codes 1 to 4 carry a token String and end in onRegistrationId; in PushHandler, each code
     * selects its ZoroConfig tag.
     */
    public static final int MSG_UMENG_TOKEN = 1;
    public static final int MSG_MI_TOKEN = 2;
    public static final int MSG_HUAWEI_TOKEN = 3;
    public static final int MSG_MEIZU_TOKEN = 4;
    /**
     * Codes 100 to 104 carry channel events; each maps to exactly one listener method, and msg.obj
     * must have the type that method takes.
     */
    public static final int MSG_UMENG_CLICK = 100;
    public static final int MSG_NOTIFICATION_BUILDER = 101;
    public static final int MSG_PUSH_MESSAGE = 102;
    public static final int MSG_MI_CLICK = 103;
    public static final int MSG_HUAWEI_NOTIFY_BUNDLE = 104;

    /**
     * 填上友盟逻辑处理的IntentService Class
     */
    public static Class<? extends UmengMessageService> intentServiceClass;


    /**
     * 动态配置小米appId和appKey
     */
    public static void setMiCredentials(String appId, String appKey) {
        // Read only in init's Xiaomi branch, so set these before calling init.
        ZoroPush.appId = appId;
        ZoroPush.appKey = appKey;
    }


    /**
     * 保存额外的配置值
     */
    public static void setExtraCredentials(String alias, String topic) {
        // Stored for callers; nothing in this class reads alias or topic.
        ZoroPush.alias = alias;
        ZoroPush.topic = topic;
    }

    public static String alias;
    public static String topic;


    /**
     * Drops queued token and Umeng click messages not yet handled; Meizu tokens and the other
     * event codes stay queued.
     */
    public static void clearPendingMessages() {
        if (handler != null) {
            handler.removeMessages(MSG_MI_TOKEN);
            handler.removeMessages(MSG_HUAWEI_TOKEN);
            handler.removeMessages(MSG_UMENG_TOKEN);
            handler.removeMessages(MSG_UMENG_CLICK);
        }
    }

    /**
     * Must be set before init; the Umeng branch applies it only when it is non-null.
     */
    public static void setIntentServiceClass(Class<? extends UmengMessageService> intentClass) {
        ZoroPush.intentServiceClass = intentClass;
    }

    /**
     * 初始化推送服务，按设备选择华为、小米或友盟方案
     */
    public static void init(final Context context, ZoroPushListener listener) {
        try {
            if (listener == null) {
                throw new IllegalArgumentException("ZoroPushListener not be null!");
            }
            // The no-argument Handler binds to the calling thread's Looper, so init must run on a
            // thread that has one, normally the main thread, and listener callbacks arrive there.
            handler = new PushHandler(listener);
            Logger.debug(LOG_TAG, "-------------推送服务初始化---------------");
            Logger.debug(LOG_TAG, "制造商:" + android.os.Build.MANUFACTURER + " ,系统版本:" + android.os.Build.VERSION.SDK_INT + ",Model:" + android.os.Build.MODEL);
            // Huawei is checked before Xiaomi, and every device matching neither falls through to
            // Umeng; Meizu has no branch here.
            if (ZoroDeviceUtils.isHuawei()) {
                Logger.debug(LOG_TAG, "当前设备是华为手机且满足系统版本大于Android 4.4，执行华为push注册方案");
                huaweiApiClient = new HuaweiApiClient.Builder(context)
                        .addApi(HuaweiPush.PUSH_API)
                        .addConnectionCallbacks(new HuaweiApiClient.ConnectionCallbacks() {
                            @Override
                            public void onConnected() {
                                Logger.info(LOG_TAG, "连接成功");
                                HuaweiPush.HuaweiPushApi.getToken(huaweiApiClient).setResultCallback(new ResultCallback<TokenResult>() {

                                    @Override
                                    public void onResult(TokenResult arg0) {

                                    }
                                });
                            }

                            @Override
                            public void onConnectionSuspended(int i) {
                                Logger.info(LOG_TAG, "连接..." + i);
                            }
                        })
                        .addOnConnectionFailedListener(new HuaweiApiClient.OnConnectionFailedListener() {
                            @Override
                            public void onConnectionFailed(ConnectionResult connectionResult) {
                                Logger.info(LOG_TAG, "连接失败：" + connectionResult.getErrorCode() +
                                        " , " + connectionResult.toString());
                                // Failure is reported by local broadcast rather than through the
                                // listener, so only components registered with
                                // LocalBroadcastManager for this action see it.
                                Intent intent = new Intent();
                                intent.setAction(HUAWEI_CONNECT_ERROR_ACTION);
                                intent.putExtra("errorCode", connectionResult.getErrorCode());
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                            }
                        }).build();
                // connect takes an Activity, so with any other Context the client is built but
                // never connected, and no token is requested.
                if (context != null && context instanceof Activity) {
                    huaweiApiClient.connect((Activity) context);
                }
            } else if (ZoroDeviceUtils.isXiaomi()) {
                Logger.debug(LOG_TAG, "当前手机是小米手机，执行小米push注册方案");

                // Registers only from the process named after the package, so extra app processes
                // do not register again.
                if (isMainProcess(context)) {
                    Logger.debug(LOG_TAG, "appid:" + appId);
                    MiPushClient.registerPush(context, appId, appKey);
                }
            } else {// 友盟
                Logger.debug(LOG_TAG, "当前手机需要走umeng推送方案");
                PushAgent mPushAgent = PushAgent.getInstance(context);
                if (intentServiceClass != null) {
                    // 支持自定义点击回调处理操作
                    mPushAgent.setPushIntentServiceClass(intentServiceClass);
                }
                // Umeng's device token is posted as MSG_UMENG_TOKEN, which PushHandler tags as
                // ZoroConfig.OTHER; a failure is only logged.
                mPushAgent.register(new IUmengRegisterCallback() {
                    @Override
                    public void onSuccess(final String deviceToken) {
                        //注册成功会返回device token
                        Logger.info(LOG_TAG, "device token: " + deviceToken);
                        ZoroPush.sendMessage(deviceToken, MSG_UMENG_TOKEN);

                    }

                    @Override
                    public void onFailure(String s, String s1) {
                        Logger.info(LOG_TAG, "register failed: " + s + " " + s1);

                    }
                });
                // Custom-action clicks are posted as MSG_UMENG_CLICK and reach
                // onUmengMessageClicked.
                mPushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
                    @Override
                    public void dealWithCustomAction(Context context, UMessage uMessage) {
                        Logger.info(LOG_TAG, "dealWithCustomAction:" + uMessage.toString());
                        Logger.info(LOG_TAG, "dealWithCustomAction:" + uMessage.activity);
                        ZoroPush.sendMessage(uMessage, ZoroPush.MSG_UMENG_CLICK);
                    }
                });
                mPushAgent.setDisplayNotificationNumber(10);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 判断当前进程是否为应用的主进程.
     *
     * @param context context.
     * @return true 主进程, false 其余的进程.
     */
    private static boolean isMainProcess(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            // Matches on both pid and name: a process such as pkg:push shares the package prefix,
            // but its name differs, so it does not match.
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Both overloads post the same way, and String arguments bind to this one at compile time.
     * Message.obtain reuses a pooled Message, and handler must already have been set by init.
     */
    public static void sendMessage(String object, int type) {
        Message msg = Message.obtain();
        msg.obj = object;
        msg.what = type;
        handler.sendMessage(msg);
    }

    public static void sendMessage(Object object, int type) {
        Message msg = Message.obtain();
        msg.obj = object;
        msg.what = type;
        handler.sendMessage(msg);
    }

    /**
     * Attaches the bundle as the Message data, which PushHandler passes to onPushMessage as
     * extraData.
     */
    public static void sendMessageWithData(Object object, Bundle bundle, int type) {
        Message msg = Message.obtain();
        msg.obj = object;
        msg.what = type;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    public static class PushHandler extends Handler {

        private ZoroPushListener listener;

        public PushHandler(ZoroPushListener listener) {
            this.listener = listener;
        }

        @Override
        public void handleMessage(Message msg) {
            // Event codes are checked first; any what value not listed here falls into the token
            // branch.
            if (msg.what == MSG_UMENG_CLICK) {
                UMessage message = (UMessage) msg.obj;
                listener.onUmengMessageClicked(message);
            } else if (msg.what == MSG_NOTIFICATION_BUILDER) {
                PushNotificationBuilder builder = (PushNotificationBuilder) msg.obj;
                listener.onMeizuNotificationBuilder(builder);
            } else if (msg.what == MSG_PUSH_MESSAGE) {
                String message = (String) msg.obj;
                listener.onPushMessage(message, msg.getData());
            } else if (msg.what == MSG_MI_CLICK) {
                MiPushMessage message = (MiPushMessage) msg.obj;
                listener.onMiMessageClicked(message);
            } else if (msg.what == MSG_HUAWEI_NOTIFY_BUNDLE) {
                Bundle message = (Bundle) msg.obj;
                listener.onHuaweiNotificationClicked(message);
            } else {
                ZoroConfig config;
                if (msg.what == MSG_HUAWEI_TOKEN) {
                    config = ZoroConfig.HUAWEI;
                } else if (msg.what == MSG_MI_TOKEN) {
                    config = ZoroConfig.XIAOMI;
                } else if (msg.what == MSG_MEIZU_TOKEN) {
                    config = ZoroConfig.MEIZU;
                } else {
                    // MSG_UMENG_TOKEN and any unknown code end here as OTHER; for example, what 1
                    // gives OTHER.
                    config = ZoroConfig.OTHER;
                }
                // Token codes must carry a String, or this cast throws on the handler thread.
                String message = (String) msg.obj;
                listener.onRegistrationId(message, config);
            }
        }
    }


}
