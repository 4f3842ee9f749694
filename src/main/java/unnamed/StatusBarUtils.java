/*
 * Adjusts the status bar area: it sizes and colours a placeholder view to match the status bar and
 * switches the status bar icons between dark and light. A static block picks one StatusBarStyle
 * when the class loads, and setDarkStatusIcon always delegates to it. The implementations set the
 * standard light-status-bar UI flag, window flags found by reflection, or both, and reflection
 * failures are printed rather than thrown.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.ColorInt;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Properties;

public class StatusBarUtils {

    /**
     * Set once in the static block below and never replaced.
     */
    private static StatusBarStyle impl;

    static {
        // isMiui is checked before the API level, so those devices on API 23+ still get
        // MiuiStatusBarImpl, which sets the standard flag too; the Flyme check is only reached
        // below API 23.
        if (MiuiStatusBarImpl.isMiui()) {
            impl = new MiuiStatusBarImpl();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            impl = new MarshmallowStatusBarImpl();
        } else if (FlymeStatusBarImpl.isFlyme()) {
            impl = new FlymeStatusBarImpl();
        } else {
            // Fallback when no case above matches: icon colour requests are ignored.
            impl = new StatusBarStyle() {
                @Override
                public void setDarkStatusIcon(Window window, boolean dark) {
                    // do nothing
                }
            };
        }
    }

    public static void applyStatusBarPaddingDefault(View toolbar, boolean needDarkStatus) {
        // -1 is non-zero, so in dark mode it is applied as the colour itself instead of falling
        // back to white.
        applyStatusBarPadding(toolbar, needDarkStatus, -1);
    }

    /**
     * 将 anchor 的高度设为状态栏高度，并按是否支持深色状态栏图标设置背景色
     */
    public static void applyStatusBarPadding(View anchor, boolean needDarkMode, @ColorInt int statusBarColor) {
        // From KitKat on, the anchor's height becomes the status bar height; the anchor must
        // already have layout params, since they are read and changed in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Context context = anchor.getContext();
            int statusBarHeight = DensityUtil.getStatusBarHeight(context);
            ViewGroup.LayoutParams layoutParams = anchor.getLayoutParams();
            layoutParams.height = statusBarHeight;
            anchor.setLayoutParams(layoutParams);
        }
        // The given colour is used only when dark icons are wanted and possible; otherwise a fixed
        // colour constant is set.
        if (needDarkMode && isDarkModeSupported()) {
            // Any non-zero int counts as a given colour; zero falls back to white.
            anchor.setBackgroundColor(statusBarColor != 0 ? statusBarColor : Color.WHITE);
        } else {
            anchor.setBackgroundColor(0x33000000);
        }
    }

    public static boolean isDarkModeSupported() {
        // Same three conditions as the static block; isMiui reads build.prop again on every call.
        return MiuiStatusBarImpl.isMiui() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M || FlymeStatusBarImpl.isFlyme();
    }

    public static void setDarkStatusIcon(Window window, boolean dark) {
        impl.setDarkStatusIcon(window, dark);
    }

    interface StatusBarStyle {
        void setDarkStatusIcon(Window window, boolean dark);
    }

    private static class FlymeStatusBarImpl implements StatusBarStyle {

        static boolean isFlyme() {
            return Build.DISPLAY.startsWith("Flyme");
        }

        @Override
        public void setDarkStatusIcon(Window window, boolean dark) {
            WindowManager.LayoutParams lp = window.getAttributes();
            try {
                // Reads the bit from a static field and sets or clears it in the window
                // attributes' meizuFlags, leaving other bits intact; for example value 4 with bit
                // 2 becomes 6 for dark and stays 4 otherwise. setAttributes makes the change take
                // effect.
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
                darkFlag.setAccessible(false);
                meizuFlags.setAccessible(false);
            } catch (Exception e) {
                // If either field is missing, the exception is printed and the window keeps its
                // flags.
                e.printStackTrace();
            }
        }
    }

    private static class MiuiStatusBarImpl implements StatusBarStyle {

        private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";

        private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";

        private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";

        /**
         * True if build.prop under the system root has any of the three keys; an IOException while
         * reading gives false, and the stream is closed in finally either way.
         */
        static boolean isMiui() {
            FileInputStream is = null;
            try {
                File file = new File(Environment.getRootDirectory(), "build.prop");
                is = new FileInputStream(file);
                Properties prop = new Properties();
                prop.load(is);
                return prop.getProperty(KEY_MIUI_VERSION_CODE, null) != null
                        || prop.getProperty(KEY_MIUI_VERSION_NAME, null) != null
                        || prop.getProperty(KEY_MIUI_INTERNAL_STORAGE, null) != null;
            } catch (IOException e) {
                return false;
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    // ignore
                }
            }
        }

        @Override
        public void setDarkStatusIcon(Window window, boolean dark) {
            Class<? extends Window> clazz = window.getClass();
            try {
                // On API 23+ the standard flag is set as well; it only has an effect when the
                // window draws system bar backgrounds and is not translucent, hence the two flag
                // changes first.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    View decorView = window.getDecorView();
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    int ui = decorView.getSystemUiVisibility();
                    if (dark) {
                        ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    } else {
                        ui &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    }
                    decorView.setSystemUiVisibility(ui);
                }
                final int darkModeFlag;
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                // The second argument is always darkModeFlag, the first is darkModeFlag for dark
                // or 0 for light. If the class or method is missing, the exception is printed
                // after the API 23 step has already been applied.
                extraFlagField.invoke(window, dark ? darkModeFlag : 0, darkModeFlag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static class MarshmallowStatusBarImpl implements StatusBarStyle {

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public void setDarkStatusIcon(Window window, boolean dark) {
            View decorView = window.getDecorView();
            // Only the light-status-bar bit is toggled; the other UI visibility flags are written
            // back unchanged.
            int ui = decorView.getSystemUiVisibility();
            if (dark) {
                ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                ui &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(ui);
        }

    }
}
