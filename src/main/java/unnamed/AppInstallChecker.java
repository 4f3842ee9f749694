/*
 * Static helpers around the package manager, the settings, the media scanner and view drawing.
 * Installation is tested by asking for package info and catching the not-found error, and this
 * app's version and manifest meta-data are read the same way. getViewBitmap draws a view into a
 * bitmap. saveBitmap and saveScreenshot write such a bitmap as a JPEG through the shared save
 * step, and only saveBitmap then has the media scanner index it through DownloadNotifierBuilder.
 * The device id prefers ANDROID_ID and otherwise keeps a random UUID in preferences.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Installed apps and this app's package, the device id, and saving views as images.
 */
public class AppInstallChecker {

    public static boolean isInstalled(Context context, String packageName) {
        try {
            // Only the exception matters here: flag 0 asks for no extra details, and a missing
            // package throws NameNotFoundException, which becomes false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Same test as isInstalled under another name.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        return isInstalled(context, packageName);
    }

    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // An empty PackageInfo instead of null, so callers can still read its fields;
            // versionName is then null, which getVersionName turns into an empty string.
            return new PackageInfo();
        }
    }

    public static String getVersionName(Context context) {
        String name = getPackageInfo(context).versionName;
        return name == null ? "" : name;
    }

    /** A meta-data value of the application in the manifest, or null. */
    public static String getMetaValue(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null) return null;
            Object value = info.metaData.get(key);
            // Meta-data values keep their manifest type, so a number or a boolean is turned into
            // text; for example, an integer 3 becomes "3".
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The device's ANDROID_ID, or else an id made once and kept in the app's preferences. */
    @SuppressLint("HardwareIds")
    public static String getDeviceId() {
        Context context = ToastUtil.context();
        // With no context available yet there is no id, and an empty string is returned rather
        // than null.
        if (context == null) return "";
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null or empty ANDROID_ID falls through to the stored id.
        if (!TextUtils.isEmpty(id)) return id;
        SharedPreferences prefs = context.getSharedPreferences("device", Context.MODE_PRIVATE);
        id = prefs.getString("device_id", null);
        // The first call without ANDROID_ID makes a random UUID and stores it; apply writes in the
        // background, and later calls read the same value back.
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }

    /** Opens this app's page in an app store. */
    public static void openMarket(Activity activity) {
        // The market scheme lets any installed store app handle the request, and the package name
        // makes it open this app's own page.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Reached when no app can handle the market link; the user gets a short message
            // instead of a crash.
            ToastUtil.show("未找到应用市场");
        }
    }

    /** Has the media store scan the given folders, so that their pictures can be picked. */
    public static void check(Context context, String[] paths) {
        // Null MIME types let the scanner infer them from the file extensions, and no completion
        // callback is registered.
        MediaScannerConnection.scanFile(context.getApplicationContext(), paths, null, null);
    }

    /** The view drawn into a bitmap; a view not laid out yet is laid out at the screen width. */
    public static Bitmap getViewBitmap(View view) {
        // A view that has not been laid out has zero size, so it is measured here: exactly the
        // screen width wide, with an unspecified height so it takes the height its content needs.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            int width = DensityUtil.getScreenWidth(view.getContext());
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // Layout assigns the measured size, so getWidth and getHeight below report it.
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // Bitmap.createBitmap rejects zero sizes, so each side is at least 1 pixel; ARGB_8888
        // keeps transparency.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Same as getViewBitmap, and so is captureScreenshot.
     */
    public static Bitmap captureView(View view) {
        return getViewBitmap(view);
    }

    public static Bitmap captureScreenshot(View view) {
        return getViewBitmap(view);
    }

    private static String save(Context context, Bitmap bitmap, File dir) {
        if (bitmap == null) return null;
        // Creates the folder if it is missing; a folder that cannot be made shows up as an
        // IOException when the file is opened.
        dir.mkdirs();
        // The name carries the current time in milliseconds, so saves made in different
        // milliseconds get different names.
        File file = new File(dir, "wits_" + System.currentTimeMillis() + ".jpg");
        // try-with-resources closes the stream whether or not compressing succeeds.
        try (OutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90 of 100; the format has no alpha, so transparency is lost.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            // Any write error yields null instead of a path.
            return null;
        }
        return file.getAbsolutePath();
    }

    /** Saves the picture among the user's pictures; its path, or null if it failed. */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir can return null when shared storage is unavailable, and a folder
        // under the app's internal files then takes its place.
        String path = save(context, bitmap, dir != null ? dir : new File(context.getFilesDir(), "pictures"));
        if (path != null) {
            // Only a successful save is handed to the media scanner, with the JPEG MIME type.
            new DownloadNotifierBuilder(context.getApplicationContext(), path, "image/jpeg").show();
        }
        return path;
    }

    /** Saves a screenshot to share in the cache; its path, or null if it failed. */
    public static String saveScreenshot(Context context, Bitmap bitmap) {
        // Cache files are not passed to the media scanner, so they stay out of the media list.
        return save(context, bitmap, new File(context.getCacheDir(), "screenshot"));
    }

    /**
     * Tells the system of a file that was saved or downloaded, so that it shows among the media.
     */
    public static class DownloadNotifierBuilder {
        private final Context context;
        private final String path;
        private final String mimeType;

        public DownloadNotifierBuilder(Context context, String path, String mimeType) {
            this.context = context;
            this.path = path;
            this.mimeType = mimeType;
        }

        public void show() {
            // The scan starts without a completion callback, so show returns before the file is
            // indexed.
            MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{mimeType}, null);
        }
    }
}
