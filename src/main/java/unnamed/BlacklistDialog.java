/*
 * Builds and shows a new AlertDialog on every show call; the message depends on the blacklisted
 * flag given at construction, and only the positive button reaches the callback.
 */
package unnamed;

import android.content.Context;
import android.support.v7.app.AlertDialog;

/**
 * Asks to confirm adding the user to (or, when already blacklisted, removing them from) the
 * blacklist.
 */
public class BlacklistDialog {

    private final Context context;
    private final boolean blacklisted;
    private ConfirmCallback callBack;

    public BlacklistDialog(Context context, boolean blacklisted) {
        this.context = context;
        this.blacklisted = blacklisted;
    }

    public void setCallBack(ConfirmCallback callBack) {
        this.callBack = callBack;
    }

    public void show() {
        // The null listener on the cancel button means it only closes the dialog.
        new AlertDialog.Builder(context)
                .setMessage(blacklisted ? "确定将此人移出黑名单？" : "加入黑名单后，你将不再收到对方的消息")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    // With no callback set, confirming just closes the dialog.
                    if (callBack != null) {
                        callBack.onConfirm();
                    }
                })
                .show();
    }

    public interface ConfirmCallback {
        void onConfirm();
    }
}
