/*
 * Static helpers that forward sign-in, event, page and session calls to MobclickAgent, and build
 * date-stamped names. The event methods without a Context fill in
 * AppContextHolder.getApplication(). The map-based event methods all end in logEventWithMap, which
 * picks the matching onEvent overload. The page and session calls print the stack trace of any
 * exception and do not rethrow it.
 */
package unnamed;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 友盟统计辅助
 */
public class AnalyticsTracker {
    public static void profileSignInWithProvider(String provider,String appUserId){
        MobclickAgent.onProfileSignIn(provider,appUserId);
    }

    public static void profileSignIn(String appUserId) {
        MobclickAgent.onProfileSignIn(appUserId);
    }

    /**
     * Goes through the Context overload with an empty map, so it ends up as the plain
     * onEvent(context, eventId) call.
     */
    public static void logEvent(String eventId) {
        logEvent(AppContextHolder.getApplication() , eventId);
    }

    public static void logEvent(Context context, String eventId) {
        logEventWithMap(context, eventId, new HashMap<>());
    }

    /**
     * The third argument is passed to onEvent as a single string, not as a map entry.
     */
    public static void logEventWithValue(Context context, String eventId, String key) {
        MobclickAgent.onEvent(context, eventId, key);
    }

    public static void logEventWithParams(String eventId, Map<String, String> params) {
        logEventWithMap(AppContextHolder.getApplication(),eventId,params);
    }

    public static void logEventWithKeyValue(Context context, String eventId, String key, String value) {
        HashMap<String, String> param = new HashMap<>();
        param.put(key, value);
        MobclickAgent.onEvent(context, eventId, param);
    }

    public static void logEventWithMap(Context context,String eventId, Map<String, String> params) {
        // A null or empty map takes the overload without attributes; for example, logEvent("x")
        // arrives here with an empty HashMap and records only the event id.
        if (params == null || params.isEmpty()){
            MobclickAgent.onEvent(context, eventId);
        } else {
            MobclickAgent.onEvent(context, eventId, params);
        }
    }


    public static void pageStart(String pageName) {
        // An Exception thrown by the analytics call is printed and does not reach the caller's
        // page lifecycle code.
        try {
            MobclickAgent.onPageStart(pageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void pageEnd(String pageName) {
        try {
            MobclickAgent.onPageEnd(pageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // 在pause中调用，进行回话结束时间统计。
    public static void pauseSession(Context context) {
        try {
            MobclickAgent.onPause(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 在reseume中调用，进行回话起始信息统计。
    public static void resumeSession(Context context){
        try {
            MobclickAgent.onResume(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 异常统计，当前为空实现。
    public static void reportError(Context context, Throwable error) {}

    /**
     * The result is prefix, "_", the current date as yyyy/MM/dd in the default locale and time
     * zone, "_", then config; a new SimpleDateFormat is created on each call.
     */
    public static String buildDatedName(String prefix, String config){
        return prefix + "_" + new SimpleDateFormat("yyyy/MM/dd").format(System.currentTimeMillis()) + "_" + config;
    }

    /**
     * Appends the number between fixed suffix characters, so number 3 gives a name ending in
     * "_第3位".
     */
    public static String buildNumberedName(String prefix, String config, int number){
        return buildDatedName(prefix, config) + "_第" + number + "位";
    }

}
