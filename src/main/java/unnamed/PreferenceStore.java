/*
 * Static helpers over SharedPreferences in private mode. The plain methods use the file named by
 * defaultName, the ByName ones a named file, both through the application from AppContextHolder,
 * and the last pair a caller's Context. Each getter falls back to a default for a missing key.
 * Putters either apply, which writes in the background, or commit, which writes synchronously on
 * the calling thread.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class PreferenceStore {
    /**
     * Public and mutable; each default-file call reads it afresh, so changing it moves all later
     * calls to another file.
     */
    public static String defaultName = "shared_preference_config";

    /**
     * A missing key gives 0; a key stored under another type makes the platform throw
     * ClassCastException.
     */
    public static int getInt(String key) {
        return getDefaultPreferences().getInt(key, 0);
    }

    public static int getIntOr(String key, int defaultValue) {
        return getDefaultPreferences().getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        getDefaultPreferences().edit().putInt(key, value).apply();
    }

    public static long getLong(String key) {
        return getDefaultPreferences().getLong(key, 0);
    }

    public static long getLong(String key, long defaultValue) {
        return getDefaultPreferences().getLong(key, defaultValue);
    }

    /**
     * Unlike the int, float and boolean putters, commit blocks until the value is written; its
     * success flag is discarded.
     */
    public static void putLong(String key, long value) {
        getDefaultPreferences().edit().putLong(key, value).commit();
    }

    public static float getFloat(String key) {
        return getDefaultPreferences().getFloat(key, 0.0f);
    }

    public static float getFloatOr(String key, float defaultValue) {
        return getDefaultPreferences().getFloat(key, defaultValue);
    }

    public static void putFloat(String key, float value) {
        getDefaultPreferences().edit().putFloat(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return getDefaultPreferences().getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getDefaultPreferences().getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        getDefaultPreferences().edit().putBoolean(key, value).apply();
    }

    /**
     * A missing key gives an empty string, not null.
     */
    public static String getString(String key) {
        return getDefaultPreferences().getString(key, "");
    }

    public static String getString(String key, String defaultValue) {
        return getDefaultPreferences().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        getDefaultPreferences().edit().putString(key, value).commit();
    }

    /**
     * A missing key gives null here, unlike the other getters without a default.
     */
    public static Set<String> getStringSet(String key) {
        return getDefaultPreferences().getStringSet(key, null);
    }

    public static Set<String> getStringSetOr(String key, Set<String> defaultValue) {
        return getDefaultPreferences().getStringSet(key, defaultValue);
    }

    public static void putStringSet(String key, Set<String> value) {
        getDefaultPreferences().edit().putStringSet(key, value).commit();
    }

    public static int getIntByName(String name, String key, int defaultValue) {
        return getPreferencesByName(name).getInt(key, defaultValue);
    }

    public static void putIntByName(String name, String key, int value) {
        getPreferencesByName(name).edit().putInt(key, value).apply();
    }

    public static boolean getBooleanByName(String name, String key, boolean defaultValue) {
        return getPreferencesByName(name).getBoolean(key, defaultValue);
    }

    public static void putBooleanByName(String name, String key, boolean value) {
        getPreferencesByName(name).edit().putBoolean(key, value).apply();
    }

    public static String getStringByName(String name, String key, String defaultValue) {
        return getPreferencesByName(name).getString(key, defaultValue);
    }

    public static void putStringByName(String name, String key, String value) {
        getPreferencesByName(name).edit().putString(key, value).apply();
    }

    /**
     * The file is looked up on every call; if AppContextHolder returns null, the lookup throws
     * NullPointerException.
     */
    public static SharedPreferences getDefaultPreferences() {
        return getPreferences(AppContextHolder.getApplication());
    }

    public static SharedPreferences getPreferencesByName(String name) {
        return getPreferences(AppContextHolder.getApplication(), name);
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(defaultName, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Named-file access through a caller-supplied context rather than the application from
     * AppContextHolder.
     */
    public static int getIntFromContext(Context context, String name, String key, int defaultValue) {
        return getPreferences(context, name).getInt(key, defaultValue);
    }

    public static void putIntInContext(Context context, String name, String key, int value) {
        getPreferences(context, name).edit().putInt(key, value).apply();
    }
}
