package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's open activities in the order they were opened. An activity added with a key (e.g.
 * "TopicDetailActivity_42") replaces an older one with the same key, which is finished.
 */
public class ActivityStack {

    private static final ActivityStack INSTANCE = new ActivityStack();

    private final List<Activity> activities = new ArrayList<>();
    private final Map<String, Activity> keyed = new HashMap<>();
    private WeakReference<Activity> current;

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public void add(Activity activity) {
        if (!activities.contains(activity)) activities.add(activity);
    }

    public void add(Activity activity, String key) {
        add(activity);
        if (TextUtils.isEmpty(key)) return;
        Activity old = keyed.put(key, activity);
        if (old != null && old != activity && !old.isFinishing()) old.finish();
    }

    public void remove(Activity activity) {
        activities.remove(activity);
        if (current != null && current.get() == activity) current = null;
    }

    public void remove(Activity activity, String key) {
        remove(activity);
        if (!TextUtils.isEmpty(key) && keyed.get(key) == activity) keyed.remove(key);
    }

    public void setCurrentActivity(Activity activity) {
        current = new WeakReference<>(activity);
    }

    /** The activity set as current if it is still open, else the top one. */
    public Activity currentActivity() {
        Activity activity = current == null ? null : current.get();
        if (activity != null && !activity.isFinishing()) return activity;
        return getTopActivity();
    }

    /** The last opened activity that is not finishing, or null. */
    public Activity getTopActivity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!activities.get(i).isFinishing()) return activities.get(i);
        }
        return null;
    }

    public int getActivityCount() {
        return activities.size();
    }
}
