/*
 * Deprecated helper bound to a FragmentActivity that loads the last TLS user and signature into
 * ImUserInfo and turns off SDK crash reporting. checkInit performs the load immediately. A host
 * activity forwards permission results to onRequestPermissionsResult, which reruns the load when
 * access is granted, or shows a toast and notifies the optional ChatInitCallback when it is
 * denied.
 */
package com.tencent.qcloud.timchat.engine;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.FragmentActivity;

import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.timchat.R;
import com.tencent.qcloud.timchat.model.ImUserInfo;
import com.tencent.qcloud.tlslibrary.service.TLSService;

import java.util.ArrayList;
import java.util.List;

import unnamed.ToastUtil;

@Deprecated
public class ChatInit {

    public final static String TAG = "ChatInit";
    private FragmentActivity context;

    public ChatInit(FragmentActivity context) {
        this.context = context;
    }

    public void checkInit() {
        init();
    }

    public final static int REQUEST_PHONE_PERMISSIONS = 0;

    /**
     * Returns true below API 23 or when write access is already granted; otherwise it starts the
     * system request with REQUEST_PHONE_PERMISSIONS and returns false, leaving the outcome to
     * onRequestPermissionsResult.
     */
    @TargetApi(23)
    private boolean checkPermission() {
        List<String> permissions = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int readPermission = context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (readPermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (permissions.size() == 0) {
                return true;
            } else {
                context.requestPermissions(permissions.toArray(new String[permissions.size()]),
                        REQUEST_PHONE_PERMISSIONS);
                return false;
            }
        } else {
            return true;
        }
    }

    private void init() {
        String id = TLSService.getInstance().getLastUserIdentifier();
        ImUserInfo.getInstance().setId(id);
        ImUserInfo.getInstance().setUserSig(TLSService.getInstance().getUserSig(id));

        TIMManager.getInstance().getSdkConfig().enableCrashReport(false);
    }

    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PHONE_PERMISSIONS:
                // Reads only the first entry, which matches the single permission checkPermission
                // requests.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    init();
                } else {
                    ToastUtil.show(context, R.string.need_permission);
                    if (null != callback) {
                        callback.permissionDenied();
                    }
                }
                break;
        }
    }

    public interface ChatInitCallback {
        void permissionDenied();
    }

    /**
     * Optional; when null, a denial is reported only by the toast.
     */
    ChatInitCallback callback;

    public void setCallback(ChatInitCallback callback) {
        this.callback = callback;
    }

    public Context getApplicationContext() {
        return context.getApplicationContext();
    }
}
