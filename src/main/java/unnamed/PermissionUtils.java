/*
 * Checks and requests runtime permissions, explains them in a dialog, and opens this app's system
 * settings page. hasPermission treats every permission as granted below Android M (API 23), where
 * permissions are granted at install time. requestPermission asks for one permission with
 * REQUEST_CODE_PERMISSION. The dialog and openAppSettings both start the settings screen for
 * result with REQUEST_CODE_SETTINGS, so the activity can recognise the return in onActivityResult.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

public class PermissionUtils {
    /**
     * The two codes let an activity tell a permission reply (100) from a return from settings
     * (101).
     */
    public static final int REQUEST_CODE_PERMISSION = 100;
    public static final int REQUEST_CODE_SETTINGS = 101;

    /**
     * 检测某个权限是否已经获取
     *
     * @param context    上下文
     * @param permission 权限
     * @return true 表示已经获取权限，反之亦然
     */

    public static boolean hasPermission(Context context, String permission) {
          // Below M no check is made and true is returned for any permission.
          return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) || ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermissionWithDialog(Activity activity) {
        showPermissionDialog(activity, null, false);
    }



    public static void requestPermission(final Activity activity, final String permission) {
        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_CODE_PERMISSION);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_CODE_PERMISSION);
        }
    }

    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package" URI with this app's own package name opens this app's detail page in
        // settings.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, REQUEST_CODE_SETTINGS);
    }

    public static void showPermissionDialog(Activity activity, String deniedPermission, boolean goToSettingPage) {
        String msg = "";
        // A null or empty name gives the general message; otherwise the name is placed into the
        // sentence.
        if (TextUtils.isEmpty(deniedPermission)) {
            msg = "为了在Android系统上正常运行APP，我们需要得到您的授权";
        } else {
            msg = "为了在Android系统上正常运行APP，我们需要" + deniedPermission + "的权限";
        }

        // With setCancelable(false) the user must choose a button. Cancel finishes the activity
        // only when goToSettingPage is true; requestPermissionWithDialog passes false, so there
        // cancel just closes the dialog.
        new AlertDialog.Builder(activity).setCancelable(false).setMessage(msg).setNegativeButton("取消", (dialogInterface, i) -> {
            if (goToSettingPage) {
                activity.finish();
            }
        }).setPositiveButton("去授权", (dialogInterface, i) ->
        {
            // The positive button starts the same settings intent as openAppSettings, with the
            // same request code.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivityForResult(intent, REQUEST_CODE_SETTINGS);

        }).show();
    }

}
