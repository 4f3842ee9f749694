/*
 * Application class that starts the app's libraries in onCreate in a fixed order, skips all of it
 * in the leak analyzer's process, and keeps WebView cookies in line with the cached account data.
 * It installs itself as the default uncaught exception handler: crashes are reported to Bugly and
 * then passed to the handler that was in place before. Memory callbacks are forwarded to
 * ImageLoader, and the static sContext and sChannel expose the application and channel name to
 * other classes such as TrackManager.
 */
package com.zalnera.social.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import androidx.multidex.MultiDexApplication;

import com.zalnera.android.account.AccountHelper;
import com.zalnera.android.basic.app.option.AppOptionManager;
import com.zalnera.android.basic.messagecenter.MessageCenter;
import com.zalnera.android.basic.messagecenter.MessageEvent;
import com.zalnera.android.network.image.ImageLoader;
import com.zalnera.social.voiceservice.MediaInitializer;
import com.tencent.qcloud.timchat.ChatAppDelegate;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import unnamed.AppName;
import unnamed.AppTag;
import unnamed.LeakWatcher;
import unnamed.PreferenceStore;
import unnamed.SimpleObserver;
import unnamed.Taotie;

@AppTag("WitsApp")
@AppName("WitsApp")
public class WitsApp extends MultiDexApplication implements Thread.UncaughtExceptionHandler {

    public static boolean isSignOut = false;

    private static final String TAG = "WitsApp";

    /**
     * Read by TrackManager.init into its common parameters.
     */
    public static String sChannel = "Wits";

    /**
     * Assigned partway through onCreate, after push and Huawei handler setup, so code that reads
     * it earlier gets null.
     */
    public static Context sContext;

    /**
     * Handler in place before onCreate replaced it; may be null.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    /**
     * Runs on Android P and later. Using reflection on hidden framework classes, it makes a
     * PackageParser$Package constructor accessible and sets mHiddenApiWarningShown to true on the
     * current ActivityThread. Each step has its own catch, so the second still runs if the first
     * fails.
     */
    private void closeAndroidPDialog() {
        try {
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getProcessName() {

        try {
            // Reads this process's name from /proc/<pid>/cmdline; trim strips trailing NUL
            // characters along with whitespace, and an unreadable or empty file gives null through
            // the catch.
            File file = new File("/proc/" + android.os.Process.myPid() + "/" + "cmdline");

            BufferedReader mBufferedReader = new BufferedReader(new FileReader(file));
            String processName = mBufferedReader.readLine().trim();

            mBufferedReader.close();

            return processName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    private void initCookie() {
        try {
            // A null or empty token or user id becomes an empty string, so with no cached account
            // data the cookies are set to empty values rather than removed.
            String token = AccountHelper.getCachedAuthToken("Full access");
            String userId = AccountHelper.getUserId();
            if (TextUtils.isEmpty(userId)) {
                userId = "";
            }

            if (TextUtils.isEmpty(token)) {
                token = "";
            }

            // createInstance must run before getInstance, which otherwise throws; a failure
            // anywhere in this block is printed and leaves any later cookies unset.
            CookieSyncManager.createInstance(this);
            CookieSyncManager.getInstance().startSync();
            CookieManager cm = CookieManager.getInstance();
            cm.setAcceptCookie(true);

            // For example, token "t1" and user "42" give "api_key=t1;", "evalogin=42;" and
            // "m-token=42;"; m-token carries the user id, not the token.
            String APIKEY = String.format("api_key=%s;", token);
            String EvaLogin = String.format("evalogin=%s;", userId);
            String MToken = String.format("m-token=%s;", userId);

            // Two domains get api_key and evalogin, one gets api_key only, and the last gets all
            // three cookies.
            cm.setCookie(".news-hub.example", APIKEY);
            cm.setCookie(".market-news.example", APIKEY);
            cm.setCookie(".partner-site.example", APIKEY);
            cm.setCookie(".news-hub.example", EvaLogin);
            cm.setCookie(".market-news.example", EvaLogin);
            cm.setCookie(".circle-app.example", EvaLogin);
            cm.setCookie(".circle-app.example", MToken);
            cm.setCookie(".circle-app.example", APIKEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initIMConstant() {
        int urlFlag = AppOptionManager.loadOption(this).getUrlFlag();
    }

    private void initTaotie() {
        Taotie.init(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Bugly's Tinker support is installed here, before onCreate and the rest of startup run.
        Beta.installTinker();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // When isInAnalyzerProcess is true, onCreate returns at once, so none of the setup below,
        // the crash handler included, happens in that process.
        boolean debugging = LeakWatcher.isInAnalyzerProcess((Context) this);
        if (debugging) {
            return;
        }

        LeakWatcher.install(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            closeAndroidPDialog();
        }
        String currentProcessName = getProcessName();
        // True only when /proc reports exactly the package name; a suffixed secondary process or a
        // null name counts as not main, and only initTaotie depends on it.
        boolean mainProcess = !TextUtils.isEmpty(currentProcessName)
                && currentProcessName.equals(WitsApp.this.getPackageName());
        if (!TextUtils.isEmpty(currentProcessName)) {
            currentProcessName.equals(WitsApp.this.getPackageName());
        }

        AppBootstrap.INSTANCE.init(this);
        initIMConstant();
        new ChatAppDelegate(this).onCreate();
        PushManager.init(this);
        HuaweiConnectErrorHandler.install(this);

        sContext = this;

        MediaInitializer.INSTANCE.init(this);

        if (mainProcess) {
            initTaotie();
        }
        SharedPreferences pref = PreferenceStore.getPreferences(this);
        // A true "bugly_test" preference marks the device as a development device, applied before
        // Bugly.init.
        if (pref.getBoolean("bugly_test", false)) {
            CrashReport.setIsDevelopmentDevice(this, true);
        }
        Bugly.init(this, "YOUR_BUGLY_APP_ID", false);

        // Cookies are set once here and again on every event delivered for the type passed to
        // subscribe below, so WebViews pick up account changes.
        initCookie();

        MessageCenter.getInstance().subscribe(new SimpleObserver<MessageEvent>() {
            @Override
            public void onNext(MessageEvent m) {
                WitsApp.this.initCookie();
            }
        }, 1073741824);

        // Replaces the default handler: crashes are logged and reported, then passed to the
        // previous handler.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The old handler must be read before this line; reversed, mDefaultHandler would hold this
        // app's own handler and uncaughtException would call itself endlessly.
        Thread.setDefaultUncaughtExceptionHandler(this::uncaughtException);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        ImageLoader.clearMemory(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // level is passed through unchanged so ImageLoader decides how much to trim.
        ImageLoader.trimMemory(this, level);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        e.printStackTrace();
        CrashReport.postCatchedException(e);
        // With no previous handler the exception is only printed and reported, and nothing here
        // ends the process.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(t, e);
        }
    }

}
