/*
 * Runs the app's one-time startup on a singleton: init stores the context, then sets up logging,
 * activity lifecycle tracking, the account helper, the distribution channel, the API base URL and
 * request headers, global API and Rx error handlers, URI routing, share keys, local storage,
 * analytics, JS bridges and emoji support. The context and channel fields are the shared state.
 * The context field is null until init runs, so every private init step depends on init being
 * called first. resolveChannel must run before initUmeng, because the analytics setup reads the
 * resolved channel, and configureBaseUrl builds the X-Ivanka-App header from that same channel.
 */
package com.zalnera.social.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.support.text.emoji.EmojiCompat;
import android.support.text.emoji.bundled.BundledEmojiCompatConfig;
import android.text.TextUtils;

import com.zalnera.android.account.AccountHelper;
import com.zalnera.android.basic.app.option.AppOption;
import com.zalnera.android.basic.app.option.AppOptionManager;
import com.zalnera.android.basic.logger.LogLevel;
import com.zalnera.android.basic.logger.Logger;
import com.zalnera.android.basic.messagecenter.MessageCenter;
import com.zalnera.android.basic.network.entity.ApiException;
import com.zalnera.android.third.share.core.ShareRegistry;
import com.zalnera.android.third.share.core.WitsShareConfiguration;
import com.zalnera.social.R;
import com.zalnera.social.ui.profile.setting.ProfileMobileBindActivity;
import com.zalnera.social.ui.sign.WitsSigninActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.paperdb.Paper;

import unnamed.ActivityStack;
import unnamed.ApiClient;
import unnamed.ErrorMessages;
import unnamed.AppContextHolder;
import unnamed.AppInstallChecker;
import unnamed.ChannelUtils;
import unnamed.ClickGuard;
import io.reactivex.functions.Consumer;
import unnamed.HttpHeaders;
import unnamed.KeyProvider;
import unnamed.RxErrorHandler;
import unnamed.ShareKeyConfigurator;
import unnamed.ToastUtil;

/**
 * @describe 启动引导相关
 */

public class AppBootstrap {

    /**
     * Tag used by every log call in this class.
     */
    private static final String TAG = "WitsApp";

    /**
     * Eager singleton; the fields below are per instance, so startup should go through INSTANCE.
     */
    public static final AppBootstrap INSTANCE = new AppBootstrap();

    private Context context;
    /**
     * Starts as "Wits"; resolveChannel replaces it with the stored option's channel and then
     * possibly with the packer channel.
     */
    private String channel = "Wits";

    private void initStorage() {
        // Paper must be initialised with a context before any of its books are read or written.
        Paper.init(context);
        MessageCenter.getInstance().put(8, true);
    }

    private void initEmoji() {
        // The bundled config loads the emoji font from the app package rather than downloading it.
        EmojiCompat.init(new BundledEmojiCompatConfig(context));
    }

    private void initErrorHandling() {
        // 接口错误码的处理
        ErrorMessages.setHandler(new ErrorMessages.ErrorHandler() {
            @Override
            public boolean onApiError(int errorCode, ApiException exception) {
                // Any of these three codes leads to the login prompt, and the branch returns true.
                if (50012 == errorCode || 50014 == errorCode || 50008 == errorCode) {
                    // Uses the guard keyed by this string with a 2000 window: when the guard
                    // reports a repeat, the prompt is skipped but true is still returned, so a
                    // burst of failing requests shows only one prompt.
                    if (ClickGuard.isFastClick("errodCode50008", 2000)) {
                        return true;
                    }
                    WitsSigninActivity.Companion.showLoginAlert(errorCode, "需要登录才能继续，是否登录？");
                    return true;
                } else if (67107 == exception.getErrorCode()) {//需要绑定手机号码
                    if (TextUtils.isEmpty(AccountHelper.getUserData("MOBILE"))){
                        // The top activity can be null when no activity is tracked; in that case
                        // nothing is started.
                        Activity activity = ActivityStack.getInstance().getTopActivity();
                        if (activity != null) {
                            activity.startActivity(new Intent(activity, ProfileMobileBindActivity.class));
                        }
                    }
                    return true;
                }
                return false;
            }
        });

        // RxJava onError 异常的处理
        RxErrorHandler.setConsumer(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable error) throws Exception {
                error.printStackTrace();
                if (error instanceof io.reactivex.exceptions.OnErrorNotImplementedException) {
                    Throwable cause = error.getCause();
                    if (cause instanceof ApiException) {
                        ApiException exception = (ApiException) cause;
                        int errorCode = exception.getErrorCode();
                        // Same three codes as the API handler, but there is no ClickGuard here, so
                        // each such error shows its own prompt.
                        if (50012 == errorCode || 50014 == errorCode || 50008 == errorCode) {
                            WitsSigninActivity.Companion.showLoginAlert(errorCode, "需要登录才能继续，是否登录？");
                        } else {
                            // Any other API code shows the server's message as a toast.
                            ToastUtil.show(exception.getErrorMsg());
                        }
                    }
                }

            }
        });
    }

    private void initLogger() {
        // The NONE level turns this logger's output off, and each entry records one stack method.
        Logger.forTag(TAG)
                .setMethodCount(1)
                .setLogLevel(LogLevel.NONE);
    }

    private void initShare() {
        Resources resources = context.getResources();

        // App keys and secrets come from string resources, so they change per build without code
        // edits.
        ShareKeyConfigurator.initWeixinAndMoments(resources.getString(R.string.wechat_app_key), resources.getString(R.string.wechat_app_secret));
        ShareKeyConfigurator.initSina(resources.getString(R.string.weibo_app_key));

        // The scope string is joined into one comma-separated value with no spaces and passed
        // together with the auth redirect URL.
        ShareRegistry.setConfiguration(new WitsShareConfiguration.Builder(context)
                .setAuth("https://www.publisher.example/",
                        "email," +
                                "direct_messages_read," +
                                "direct_messages_write," +
                                "friendships_groups_read," +
                                "friendships_groups_write," +
                                "statuses_to_me_read," +
                                "follow_app_official_microblog," +
                                "invitation_write")
                .build());
    }

    private void initUmeng() {
        Logger.info(TAG, "umengAppkey:" + context.getString(R.string.umeng_key));
        // Passes the channel chosen by resolveChannel, which is why this step has to come after
        // it.
        UMConfigure.init(context, context.getString(R.string.umeng_key), channel, UMConfigure.DEVICE_TYPE_PHONE, context.getString(R.string.umeng_message_secret));
        // Debug mode is off, and the analytics SDK does not install its own uncaught-exception
        // capture.
        MobclickAgent.setDebugMode(false);
        MobclickAgent.setCatchUncaughtExceptions(false);
    }

    /**
     * Order matters: AccountHelper.init runs before resolveChannel because configureBaseUrl checks
     * the sign-in state, and resolveChannel runs before initUmeng because of the channel.
     */
    public void init(Context context) {
        this.context = context;

        // The cast assumes the application context is an Application; any other type throws
        // ClassCastException.
        Application application = (Application) this.context.getApplicationContext();

        AppContextHolder.init(application);

        // Logger
        initLogger();

        application.registerActivityLifecycleCallbacks(new WitsAppLifecycle());

        KeyProvider.setKey("VEVrMnNscndhcnhyMERmWFJxR1JOcEFsSmxkUDFWczE=");
        // The library AccountHelper is initialised with the package name and an instance of the
        // app's own AccountHelper class.
        AccountHelper.init(this.context, "com.zalnera.social", new com.zalnera.social.app.AccountHelper());

        // Besides settling the channel, this also sets the base URL and the default HTTP headers.
        resolveChannel();
        initErrorHandling();

        // The context passed here is kept by the router handlers and used later to start screens.
        UriRouter.registerRouter(context);

        initShare();

        initStorage();
        initUmeng();

        initHooks();

        ApiRegistrar.registerAll();

        initEmoji();

        initExtras();
    }

    /**
     * Example: stored channel "A", packer "Wits", meta-data "B" gives packerChannel "B"; if
     * needsChannelUpdate("A", "B") is false the channel becomes "B", otherwise "A" is kept.
     */
    private void resolveChannel() {
        AppOption option = AppOptionManager.loadOption(context);
        channel = option.getChannel();
        // "Wits" is the fallback that ChannelUtils returns when no packer channel is found.
        String packerChannel = ChannelUtils.getChannel(context, "Wits");
        if ("Wits".equals(packerChannel) || "guanwang".equals(packerChannel)) {
            // The generic channels "Wits" and "guanwang" are overridden by the manifest meta-data
            // value, but only when it is non-empty.
            String metaChannel = AppInstallChecker.getMetaValue(context, "WTIS_CHANEL");
            if (!TextUtils.isEmpty(metaChannel)) {
                packerChannel = metaChannel;
            }
        }
        if (!AppOptionManager.needsChannelUpdate(channel, packerChannel)) {
            channel = packerChannel;
        }
        // Records the final channel, which is also the one the request headers use.
        AppOptionManager.recordLaunch(context, channel);
        Logger.info(TAG,"market:"+context+"，packerChannel："+packerChannel);
        configureBaseUrl(option);
    }

    /**
     * Maps the stored URL flag to the API root: 0 and any unknown flag (including 1, which
     * WitsDebugView writes for release) keep production, 1024 selects SIT, 2 selects stage, and
     * 2048 uses the stored local URL.
     */
    private void configureBaseUrl(AppOption option) {
        int urlFlag = option.getUrlFlag();
        String baseUrl = "https://api.service.example/";
        switch (urlFlag) {
            case 0:
                break;
            case 1024:
                baseUrl = "http://api-sit.service.example/";
                break;
            case 2:
                baseUrl = "http://api-stage.service.example/";
                break;
            case 2048:
                // The local URL is passed on unchanged, even when it was never saved.
                baseUrl = option.getLocalUrl();
                break;
            default:
                break;
        }

        Logger.info(TAG, "baseUrl:" + baseUrl);
        ApiClient.setBaseUrl(baseUrl);

        // The token header is set only for a signed-in account.
        if (AccountHelper.isSignedIn()) {
            // When no account is signed in, no token header is added here.
            HttpHeaders.put("X-Ivanka-Token", AccountHelper.getCachedAuthToken("Full access"));
        }

        String ivankaApp = "wits" + '|' + "Android" + '|' + "3.4.0.4" + '|' + Build.VERSION.RELEASE + "|" + channel;
        HttpHeaders.put("X-Ivanka-App", ivankaApp);
        HttpHeaders.put("X-Client-Type", "mobile");
        HttpHeaders.put("X-Device-Id", AppInstallChecker.getDeviceId());

        // The user agent is the app string plus " BRAND/MODEL" from the device build fields.
        HttpHeaders.setUserAgent(ivankaApp + " " + Build.BRAND + "/" + Build.MODEL);
    }


    /**
     * Startup hook with no body; init still calls it before the JS bridges are registered.
     */
    private void initHooks() {
    }

    /**
     * Final startup hook, also empty.
     */
    private void initExtras() {
    }

}
