/*
 * Static helpers that turn loosely typed values into booleans, numbers and text, giving defaults
 * instead of exceptions, plus null-tolerant emptiness checks and counts.
 */
package unnamed;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import java.util.Collection;

/**
 * Null-safe reads of bundle and map values of any stored type, and small null-safe counts.
 */
public class BundleHelper {

    /** A Boolean, a "true"/"false" text or a number (non-zero is true); def when absent. */
    public static boolean toBoolean(Object value, boolean def) {
        if (value instanceof Boolean) return (Boolean) value;
        // Any non-zero number is true: 0.5 is true and 0 is false.
        if (value instanceof Number) return ((Number) value).doubleValue() != 0;
        if (value instanceof String && !TextUtils.isEmpty((String) value)) {
            // Only "true", in any case, gives true; other text, such as "yes" or "1", gives false,
            // not def.
            return Boolean.parseBoolean(((String) value).trim());
        }
        return def;
    }

    public static boolean getBoolean(Object value, boolean def) {
        return toBoolean(value, def);
    }

    /** A number or a numeric text as long; 0 when absent or not a number. */
    public static long toLong(Object value) {
        if (value instanceof Number) return ((Number) value).longValue();
        if (value instanceof String) {
            try {
                // Parsed as a double so decimals work, then truncated toward zero: "12.9" gives 12
                // and "-2.5" gives -2.
                return (long) Double.parseDouble(((String) value).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    public static long getLong(Object value) {
        return toLong(value);
    }

    /** An int stored as a number or as text; def when absent. */
    public static int getInt(Bundle bundle, String key, int def) {
        // A null bundle reads as absent and gives def.
        Object value = bundle == null ? null : bundle.get(key);
        // Numbers are truncated: a stored 3.9 gives 3.
        if (value instanceof Number) return ((Number) value).intValue();
        if (value instanceof String) {
            try {
                // Integer.parseInt accepts only whole numbers, so "12.5" gives def.
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
        return def;
    }

    public static int getInt(Bundle bundle, String key) {
        return getInt(bundle, key, 0);
    }

    /** The value as text (numbers included), or null. */
    public static String getString(Bundle bundle, String key) {
        Object value = bundle == null ? null : bundle.get(key);
        // Any stored value becomes text; for example, an Integer 5 becomes "5".
        return value == null ? null : String.valueOf(value);
    }

    public static String getBundleString(Bundle bundle, String key) {
        return getString(bundle, key);
    }

    /** A price typed by the user, in yuan; 0 when it is not a number. */
    public static double parsePrice(String text) {
        try {
            // Null text throws NullPointerException at trim, which is caught below along with bad
            // formats, so both give 0.
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    public static boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }

    /** A list has more pages while it has a next cursor. */
    public static boolean hasMore(String cursor) {
        // A null or empty cursor means the last page.
        return isNotEmpty(cursor);
    }

    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static int count(Collection<?> collection) {
        return size(collection);
    }

    /** 1 for a view, 0 for none. */
    public static int count(View view) {
        return view == null ? 0 : 1;
    }

    public static boolean isEmpty(RecyclerView.Adapter<?> adapter) {
        // A null adapter counts as empty.
        return adapter == null || adapter.getItemCount() == 0;
    }
}
