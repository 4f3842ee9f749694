/*
 * Every show path ends in show(msg, gravity), which gets the application through context() and
 * runs the toast on the main thread, posting to it when called from any other thread.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Shows toasts with the application context, from any thread.
 */
public class ToastUtil {

    private static Context appContext;

    /** The running application (the process's current Application). */
    @SuppressLint("PrivateApi")
    static Context context() {
        // The application is found once by reflection and cached; if the lookup fails, the field
        // stays null and the lookup is tried again on the next call.
        if (appContext == null) {
            try {
                appContext = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return appContext;
    }

    /**
     * @param gravity a Gravity value for the toast's position; 0 keeps the default position
     */
    public static void show(final CharSequence msg, final int gravity) {
        // Nothing shows for an empty message or when no application was found.
        if (TextUtils.isEmpty(msg) || context() == null) return;
        Runnable show = () -> {
            Toast toast = Toast.makeText(context(), msg, Toast.LENGTH_SHORT);
            if (gravity != 0) {
                toast.setGravity(gravity, 0, 0);
            }
            toast.show();
        };
        // Toasts are made on the main looper; from any other thread the toast is posted there
        // instead of run directly.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }

    public static void show(CharSequence msg) {
        show(msg, 0);
    }

    public static void show(int resId) {
        // The string is resolved from the application's resources.
        if (context() != null) show(context().getString(resId));
    }

    public static void showRes(int resId) {
        show(resId);
    }

    public static void showToast(int resId) {
        show(resId);
    }

    public static void show(Context context, int resId) {
        show(context.getString(resId));
    }

    public static void show(Context context, int resId, int duration) {
        // Unlike the other overloads, this one shows the toast at once on the calling thread, with
        // the given duration and no empty check.
        Toast.makeText(context.getApplicationContext(), resId, duration).show();
    }
}
