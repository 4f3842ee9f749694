/*
 * Central configuration holder and entry point for event tracking. create builds the single
 * instance with an app id from the package name and a default policy. Callers then set the product
 * name and environment and call init. init registers storage on the dispatcher's executor, loads
 * session ids, collects device info, registers lifecycle callbacks, records an activation event
 * and starts a heartbeat. The trackEvent and track methods pass through trackWithPolicy, which
 * calls an optional listener synchronously and hands the payloads to TaotieDispatcher.
 */
package com.qualeno.taotie;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Pair;

import com.qualeno.taotie.network.Compression;
import com.qualeno.taotie.network.Endpoints;
import com.qualeno.taotie.network.EventUploader;
import com.qualeno.taotie.network.ServerTimeSync;
import com.qualeno.taotie.strategy.DefaultPolicy;
import com.qualeno.taotie.strategy.RealtimePolicy;
import com.qualeno.taotie.strategy.SchedulingPolicy;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Interceptor;

import unnamed.PayloadSerializer;
import unnamed.StoreFactory;
import unnamed.StoreRegistry;
import unnamed.TaotieUtils;
import unnamed.Untracked;

public class TaotieCore {
    /**
     * Header carrying the encoded device parameters built by getHeaders and getHeaderPairs.
     */
    public static final String HEADER_TRACK_INFO = "X-Track-Info";
    public static final String HEADER_DEVICE_ID = "X-Taotie-Device-Id";
    private Application application;
    /**
     * Set only through setSessionTimeout or withSessionTimeoutValue, and 0 until then.
     */
    private long sessionTimeout;
    /**
     * Becomes true only at the end of init, so an exception in any earlier step leaves isStarted
     * false.
     */
    private boolean started;

    private String appId;
    private String environment;
    private String productName;
    private String region;
    private String userId;

    private Interceptor requestInterceptor;
    private SchedulingPolicy defaultStrategy;
    private static volatile TaotieCore instance;

    private TaotieCore() {
    }


    private TaotieCore(Application application) {
        this.application = application;
    }

    /**
     * Double-checked locking: the first call's application wins, and withAppId(package) makes the
     * id "<package>.android", e.g. "com.example.app.android".
     */
    public static TaotieCore create(Application application) {
        if (instance == null) {
            synchronized (TaotieCore.class) {
                if (instance == null) {
                    instance = new TaotieCore(application).withAppId(application.getPackageName())
                            .initStrategy();
                }
            }
        }
        return instance;
    }

    public static void setSessionTimeout(long timeout) {
        // Throws IllegalStateException if create has not run.
        getInstance().sessionTimeout = timeout;
    }

    private TaotieCore initStrategy() {
        withStrategy(new DefaultPolicy());
        return this;
    }

    public TaotieCore withEnvironment(String environment) {
        this.environment = environment;
        return this;
    }

    public TaotieCore withProductName(String productName) {
        this.productName = productName;
        return this;
    }

    public TaotieCore withRegion(String region) {
        this.region = region;
        return this;
    }

    public static void setUserId(String userId) {
        getInstance().userId = userId;
    }

    public String getProductName() {
        // Null is turned into an empty string, so DeviceInfo never stores a null app name.
        if (TextUtils.isEmpty(productName)) {
            return "";
        }
        return productName;
    }

    public long getSessionTimeout() {
        return sessionTimeout;
    }

    public void init() {
        // Both checks run before any side effect, so an init that throws here changes nothing.
        if (TextUtils.isEmpty(productName)) {
            throw new IllegalArgumentException("Must Initialize productName before using init() ");
        }
        if (TextUtils.isEmpty(environment)) {
            throw new IllegalArgumentException("Must Initialize environment before using init() ");
        }

        // Store registration is queued on the dispatcher's single thread, so it runs before any
        // dispatch posted later, including the activation event.
        TaotieDispatcher.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                StoreRegistry.register(StoreFactory.create(application));
            }
        });
        ServerTimeSync.syncServerTime();
        DeviceSession.initIds();
        // collectDeviceInfo reads productName back from this instance, which has been checked
        // above.
        DeviceInfo.collectDeviceInfo(application);
        application.registerActivityLifecycleCallbacks(new com.qualeno.taotie.internal.PageLifecycleCallbacks());
        trackAppActivated();
        HeartbeatTimer.getInstance().start();
        TaotieUtils.setup(application);
        new ActivityLifecycleTracker().start(application, new ActivityLifecycleTracker.ForegroundListener() {
            @Override
            public void onForeground() {
            }

            @Override
            public void onBackground() {
            }
        });
        started = true;
    }


    private void trackAppActivated() {
        Payload payload = Payload.Builder().eventName("ApplicationActivatedEvent");
        PayloadListener tempListener = new PayloadListener() {
            @Override
            public void onPayloads(Payload... payloads) {

            }
        };
        // Uses RealtimePolicy instead of the configured default; the listener does nothing.
        trackWithPolicy(tempListener, new RealtimePolicy(), payload);
    }

    public static void sendRequests(Compression compression, Interceptor... request) {
        // Forwards a compression mode and any number of interceptors to the uploader singleton.
        EventUploader.getInstance().configure(compression, request);
    }

    public static void sendRequest(Interceptor request) {
        EventUploader.getInstance().setCustomInterceptor(request);
    }

    public String getUserId() {
        return userId;
    }

    public Interceptor getInterceptor() {
        return requestInterceptor;
    }

    public String getRegion() {
        return region;
    }

    public String getEnvironment() {
        return environment;
    }

    public SchedulingPolicy getStrategy() {
        return defaultStrategy;
    }

    public static Context getContext() {
        return getInstance().application;
    }

    public static String getDeviceId() {
        return DeviceInfo.deviceId;
    }

    public static boolean isStarted() {
        return getInstance().started;
    }

    public static Map<String, String> getHeaders() {
        Map<String, String> headers = new LinkedHashMap<>();
        // DeviceInfo.deviceId is null until init has collected device info.
        headers.put(HEADER_DEVICE_ID, DeviceInfo.deviceId);
        // userId is passed as the channel argument, so the header JSON holds appId, channel=userId
        // and then the device entries, encoded by TaotieUtils.
        headers.put(HEADER_TRACK_INFO,
                DeviceInfo.toEncodedJson(DeviceInfo.buildParams(getInstance().getAppId(), getInstance().getUserId())));
        return headers;
    }


    public static Pair<String, String>[] getHeaderPairs() {
        Pair<String, String> one = new Pair<>(HEADER_DEVICE_ID, DeviceInfo.deviceId);
        Pair<String, String> two = new Pair<>(HEADER_TRACK_INFO,
                DeviceInfo.toEncodedJson(DeviceInfo.buildParams(getInstance().getAppId(), getInstance().getUserId())));
        // Carries the same two values as getHeaders, as a raw generic array.
        return new Pair[]{one, two};
    }


    public static TaotieCore getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Must Initialize Taotie before using singleton()");
        }
        return instance;
    }

    public static void trackEvent(String eventName) {
        // The shorter overloads pass null for the missing map or listener; a null map goes to
        // Payload.additional as is.
        trackEvent(eventName, null, null);
    }

    public static void trackEvent(String eventName, AdditionalMap additionMap) {
        trackEvent(eventName, additionMap, null);
    }


    public static void trackEvent(String eventName, PayloadListener listener) {
        trackEvent(eventName, null, listener);
    }

    public static void trackEvent(String eventName, AdditionalMap additionMap, PayloadListener listener) {
        Payload payload = Payload.Builder().eventName(eventName).additional(additionMap);
        trackWithListener(listener, payload);
    }

    public static void track(Payload... params) {
        trackWithListener(null, params);
    }

    public static void trackWithListener(PayloadListener payloadListener, Payload... params) {
        trackWithPolicy(payloadListener, getInstance().defaultStrategy, params);
    }

    public static void trackWithPolicy(PayloadListener payloadListener, SchedulingPolicy strategy, Payload... params) {
        // A call with no payloads throws before any listener is called.
        if (params == null || params.length == 0) {
            throw new IllegalArgumentException("params are required , big brother");
        }
        if (payloadListener != null) {
            // The listener runs on the caller's thread, and dispatch only queues work, so the
            // listener sees the payloads before anything is stored or sent.
            payloadListener.onPayloads(params);
        }
        TaotieDispatcher.getInstance().dispatch(strategy, params);

    }

    public static void trackActivityPage(Activity activity, String pageName) {
        // Activities and fragments that implement Untracked are skipped in each page method.
        if (activity instanceof Untracked) {
            return;
        }
        com.qualeno.taotie.internal.PageTracker.getInstance().pushActivity(activity, pageName);
    }

    public static void trackActivityView(Activity activity) {
        if (activity instanceof Untracked) {
            return;
        }
        Payload payload = Payload.Builder().eventName("PageViewEvent");


        track(payload);

        Logger.logInfo("activityPagePause"
                + " ==> \u9875\u9762\u751f\u6210(\u5185\u5b58):"
                + " " + activity.toString() + "\n" + PayloadSerializer.serialize(payload));
    }

    public static void trackFragment(Fragment fragment) {
        if (fragment instanceof Untracked) {
            return;
        }
        com.qualeno.taotie.internal.PageTracker.getInstance().pushFragment(fragment);
    }

    public static void trackFragmentView(Fragment fragment) {
        if (fragment instanceof Untracked) {
            return;
        }
        String currentPageName = com.qualeno.taotie.internal.PageTracker.getInstance().getCurrentPageHashName();
        String fragmentPage = TaotieUtils.getPageName(fragment);
        // A fragment view is tracked only when its page name matches the tracker's current page,
        // so a fragment that is not the current page produces no event.
        if (!fragmentPage.equals(currentPageName)) {
            return;
        }
        Payload payload = Payload.Builder().eventName("PageViewEvent");
        track(payload);
        Logger.logWarning("fragmentPagePause"
                + " ==> \u9875\u9762\u751f\u6210(\u5185\u5b58):"
                + " " + fragment.toString() + "\n" + PayloadSerializer.serialize(payload));
    }

    public TaotieCore withAppId(String appIdPrefix) {
        // ".android" is always appended, and a null prefix falls back to the package name.
        this.appId = (appIdPrefix == null) ? application.getPackageName() + ".android" : appIdPrefix + ".android";
        return this;
    }

    public TaotieCore withSessionTimeoutValue(long timeout) {
        this.sessionTimeout = timeout;
        return this;
    }

    public TaotieCore withStrategy(SchedulingPolicy strategy) {
        // A null policy falls back to a new DefaultPolicy, so defaultStrategy is never null after
        // create.
        if (strategy == null) {
            defaultStrategy = new DefaultPolicy();
        } else {
            defaultStrategy = strategy;
        }
        return this;
    }

    public TaotieCore setDebug(boolean isDebug) {
        // One flag switches both logging and the endpoint test mode.
        Logger.enabled = isDebug;
        Endpoints.setTestMode(isDebug);
        return this;
    }

    public TaotieCore withUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public TaotieCore withInterceptor(Interceptor requestInterceptor) {
        this.requestInterceptor = requestInterceptor;
        return this;
    }

    public String getAppId() {
        return appId;
    }

    public interface PayloadListener {
        void onPayloads(Payload... payload);
    }

}
