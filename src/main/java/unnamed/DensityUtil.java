/*
 * Converts dp and sp to pixels, reads screen and system bar sizes, shows and hides the soft
 * keyboard, and sets window flags for full screen and a see-through status bar. The size methods
 * get display metrics through metrics(), which falls back from the given context to the one stored
 * by init and then to the system resources, so a null context still yields values. The many
 * one-line methods are aliases that forward to one implementation each.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Screen sizes, dp/sp conversions, soft keyboard and window helpers.
 */
public class DensityUtil {

    /**
     * Holds the application context, so this static field keeps no activity alive.
     */
    private static Context appContext;

    public static void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    /**
     * The fallback order is the given context, then appContext from init, then
     * Resources.getSystem().
     */
    private static DisplayMetrics metrics(Context context) {
        if (context == null) {
            context = appContext;
        }
        return context != null ? context.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 1.5dp at density
        // 3 is 4.5, plus 0.5 gives 5.
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int toPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int spToPx(Context context, float sp) {
        // scaledDensity includes the user's font size setting, so sp sizes follow it where dp
        // sizes do not.
        return (int) (sp * metrics(context).scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int screenWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int deviceWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /** {width, height} in pixels. */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = metrics(context);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    private static int systemDimen(Context context, String name) {
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        // The size is looked up by name among the platform's own dimen resources; getIdentifier
        // gives 0 for an unknown name, and then 0 pixels is returned.
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int getStatusBarHeight(Context context) {
        return systemDimen(context, "status_bar_height");
    }

    public static int statusBarHeight(Context context) {
        return getStatusBarHeight(context);
    }

    public static int getNavigationBarHeight(Context context) {
        return systemDimen(context, "navigation_bar_height");
    }

    public static int navigationBarHeight(Context context) {
        return getNavigationBarHeight(context);
    }

    public static int getNavHeight(Context context) {
        return getNavigationBarHeight(context);
    }

    public static void hideSoftInput(Activity activity) {
        if (activity == null) return;
        View focus = activity.getCurrentFocus();
        // Without a focused view, the decor view's window token is used, so the keyboard of the
        // window is still closed.
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(Activity activity) {
        hideSoftInput(activity);
    }

    public static void showSoftInput(View view) {
        if (view == null) return;
        // Focus is requested first because the input method shows only for the focused view;
        // SHOW_IMPLICIT marks the request as not made directly by the user.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showKeyboard(View view) {
        showSoftInput(view);
    }

    public static void showSoftKeyboard(View view) {
        showSoftInput(view);
    }

    public static void moveCursorToEnd(EditText editText) {
        if (editText != null && editText.getText() != null) {
            editText.setSelection(editText.getText().length());
        }
    }

    public static void showToast(Context context, String msg) {
        ToastUtil.show(msg);
    }

    public static void toast(Context context, String msg) {
        ToastUtil.show(msg);
    }

    public static View childAt(ViewGroup group, int index) {
        return group.getChildAt(index);
    }

    /** Lays a colour over the view (its foreground). */
    public static void setMaskColor(View view, int color) {
        // View.setForeground exists from API 23 on; on older systems the view is left as it is.
        if (view != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            view.setForeground(new ColorDrawable(color));
        }
    }

    /** Hides the status bar of the activity's window. */
    public static void applyFullScreen(Context context) {
        // Only an Activity has a window here, so any other context does nothing; restoreStatusBar
        // clears the same flag.
        if (context instanceof Activity) {
            ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** Shows the status bar again after applyFullScreen. */
    public static void restoreStatusBar(Activity activity) {
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** Lets the content draw under a transparent status bar. */
    public static void translucentStatusBar(Activity activity) {
        // activity must not be null.
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, the translucent flag is cleared and the window draws the bar
            // background itself, so setStatusBarColor takes effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            View decor = window.getDecorView();
            // The layout flags let content extend under the status bar while insets stay stable,
            // and OR-ing keeps the visibility flags already set; colour 0 is fully transparent.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(0);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat the translucent flag is the only way to draw under the status bar; older
            // versions are left unchanged.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /** Refreshes the activity's options menu. */
    public static void update(Activity activity) {
        if (activity != null) {
            activity.invalidateOptionsMenu();
        }
    }
}
