/*
 * Every method ends in one synchronized check against a static map of last accepted times per key,
 * so all callers in the process share the same windows. The variants without a key all use one
 * shared key, so a click accepted through any of them blocks the others for 500 ms. isDoubleClick
 * keeps its own key.
 */
package unnamed;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Drops repeated clicks (or calls) that come within a time window of the last accepted one.
 * Each check answers true when the call is to be dropped: it came within windowMs of the last
 * accepted call under the same key. An accepted call starts a new window.
 */
public class ClickGuard {

    private static final long DEFAULT_WINDOW = 500;
    private static final String DEFAULT_KEY = "click";

    private static final Map<String, Long> lastTimes = new HashMap<>();

    public static synchronized boolean isFastClick(String key, long windowMs) {
        // elapsedRealtime counts from boot and does not change when the clock is set, so the time
        // differences cannot jump.
        long now = SystemClock.elapsedRealtime();
        Long last = lastTimes.get(key);
        // Example with a 500 ms window: after a call accepted at 1000, a call at 1400 is dropped
        // (400 < 500) and is not recorded, so the window still runs from 1000. A call at 1500 is
        // accepted (500 is not below 500) and starts a new window. The first call for a key is
        // always accepted.
        if (last != null && now - last < windowMs) {
            return true;
        }
        lastTimes.put(key, now);
        return false;
    }

    public static boolean isFastClick(String key) {
        return isFastClick(key, DEFAULT_WINDOW);
    }

    public static boolean isFastClick() {
        return isFastClick(DEFAULT_KEY, DEFAULT_WINDOW);
    }

    public static boolean isFastDoubleClick() {
        return isFastClick();
    }

    public static boolean isRepeatedClick() {
        return isFastClick();
    }

    public static boolean isBlocked() {
        return isFastClick();
    }

    public static boolean isBlocked(String key) {
        return isFastClick(key);
    }

    public static boolean isThrottled(String key, long windowMs) {
        return isFastClick(key, windowMs);
    }

    public static boolean isTooFrequent(String key, long windowMs) {
        return isFastClick(key, windowMs);
    }

    /** True for the second tap of a double tap (within the window of the first). */
    public static boolean isDoubleClick() {
        return isFastClick("double_click", DEFAULT_WINDOW);
    }
}
