/*
 * Checks whether the app holds the GET_ACCOUNTS runtime permission. If it does not, the method
 * shows an account-permission dialog and returns false. The dialog's confirm button either opens
 * the app's settings screen or requests the permission, chosen by openSettings. Cancel does
 * nothing.
 */
package com.zalnera.social.ui.sign;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.view.View;

import com.zalnera.social.util.DialogUtil;

import unnamed.ClickGuard;
import unnamed.PermissionUtils;

public class AccountPermissionHelper {

    public static boolean checkAccountPermission(final Activity activity, final boolean openSettings) {
        // Below API 23 (M), permissions are granted at install, so the check passes at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionUtils.hasPermission(activity, Manifest.permission.GET_ACCOUNTS)) {
                DialogUtil.showAccountPermissionDialog(activity, new DialogUtil.ConfirmDialogListener() {
                    @Override
                    public void onConfirm(View v) {
                        // Confirm taps that ClickGuard reports as a fast double click are dropped,
                        // so settings or the request is not launched twice.
                        if (ClickGuard.isFastDoubleClick()) {
                            return;
                        }
                        if (openSettings) {
                            PermissionUtils.openAppSettings(activity);
                        } else {
                            PermissionUtils.requestPermission(activity, Manifest.permission.GET_ACCOUNTS);
                        }
                    }

                    @Override
                    public void onCancel(View v) {
                    }
                });
                // Returns false while the dialog is still open. The outcome of the dialog or
                // request is not reported back here, so the caller has to check again later.
                return false;
            }
            return true;
        }
        return true;
    }
}
