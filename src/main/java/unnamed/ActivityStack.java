/*
 * Keeps one synchronized singleton list, whose last element is the top activity, and a map from
 * each key to the activity last added under it. Every add moves the activity to the end, so it
 * appears only once. Keyed adds may finish an older activity, and keyed removes drop a map entry
 * only while it still points at the removed activity.
 */
package unnamed;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's open activities in the order they were opened (WitsActivity adds itself when
 * created and removes itself when destroyed). An activity may be added under a key: a second
 * activity with the same key finishes the first, so one screen per key stays open.
 */
public class ActivityStack {

    /**
     * get and getInstance both return this same instance.
     */
    private static final ActivityStack INSTANCE = new ActivityStack();

    private final List<Activity> activities = new ArrayList<>();
    private final Map<String, Activity> keyed = new HashMap<>();

    public static ActivityStack get() {
        return INSTANCE;
    }

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public synchronized void add(Activity activity) {
        // Removing first moves an activity that is already listed to the top instead of listing it
        // twice.
        activities.remove(activity);
        activities.add(activity);
    }

    public synchronized void add(Activity activity, String key) {
        Activity old = keyed.put(key, activity);
        // Re-adding the same activity under its key finishes nothing, nor does a previous activity
        // that is already finishing. For example, adding B under key "chat" while A holds that key
        // finishes A.
        if (old != null && old != activity && !old.isFinishing()) {
            old.finish();
        }
        add(activity);
    }

    public synchronized void remove(Activity activity) {
        remove(activity, null);
    }

    public synchronized void remove(Activity activity, String key) {
        activities.remove(activity);
        // When an older activity is removed later, a newer activity under the same key keeps its
        // entry.
        if (key != null && keyed.get(key) == activity) {
            keyed.remove(key);
        }
    }

    /** Puts the activity back on top, e.g. when it comes to the front again. */
    public synchronized void setCurrentActivity(Activity activity) {
        add(activity);
    }

    public synchronized Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /** The screen the top activity was opened from (the top one if it is alone), or null. */
    public synchronized Activity currentActivity() {
        int size = activities.size();
        // Uses index size - 2, so with three activities it returns the second, and with one it
        // returns that one.
        return size == 0 ? null : activities.get(Math.max(size - 2, 0));
    }

    public synchronized int getActivityCount() {
        return activities.size();
    }
}
