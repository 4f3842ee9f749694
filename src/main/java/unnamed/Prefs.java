package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.qualeno.taotie.TaotieCore;

/**
 * The analytics SDK's own small values (session, visit and device ids), kept in its preferences
 * file so they outlive the process.
 */
public class Prefs {
    public static final String KEY_SESSION_ID = "session_id";
    public static final String KEY_VISIT_ID = "visit_id";
    public static final String KEY_DEVICE_KEY = "device_key";
    public static final String KEY_DEVICE_ID = "device_id";

    private static final String FILE_NAME = "taotie";

    private static SharedPreferences preferences() {
        return TaotieCore.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }
}
