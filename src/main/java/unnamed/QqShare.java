/*
 * Drives QQ login through the Tencent SDK for the share module. The constructor creates the SDK
 * instance from the base class's app id and activity. authorize either starts the login or reports
 * that QQ is missing. onActivityResult passes the SDK's result into one internal listener, which
 * relays success, error and cancel to the base class's listener field and then calls release().
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.zalnera.android.basic.logger.Logger;
import com.zalnera.android.third.R;
import com.zalnera.android.third.share.core.SocializeMedia;
import com.zalnera.android.third.share.core.error.ShareException;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class QqShare extends BaseShareAction {
    private Tencent tencent = null;
    /**
     * Relays each SDK outcome to the base listener when one is set, with code 200 for success and
     * 202 for error, and calls release() afterwards even when no listener is set.
     */
    private IUiListener listener = new IUiListener() {
        public void onComplete(Object response) {
            Logger.log(QqShare.this.tag, new Object[]{"onComplete: " + response.toString()});
            if (QqShare.super.listener != null) {
                // The SDK response is turned into a string and parsed as JSON before it is handed
                // on.
                QqShare.super.listener.onComplete(QqShare.this.getSocializeMedia(), 200, JsonUtil.parse(response.toString()));
            }

            QqShare.this.release();
        }

        public void onError(UiError error) {
            Logger.log(QqShare.this.tag, new Object[]{"onError: " + error.errorMessage});
            if (QqShare.super.listener != null) {
                QqShare.super.listener.onError(QqShare.this.getSocializeMedia(), 202, new ShareException(error.errorMessage));
            }

            QqShare.this.release();
        }

        public void onCancel() {
            Logger.log(QqShare.this.tag, new Object[]{"onCancel: "});
            if (QqShare.super.listener != null) {
                QqShare.super.listener.onCancel();
            }

            QqShare.this.release();
        }
    };

    public QqShare(Activity activity) {
        super(activity);
        if (this.tencent == null) {
            this.tencent = Tencent.createInstance(this.appId, this.activity);
        }

    }

    @Override
    public void handleIntent(Intent intent) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The SDK delivers the login result through the activity result and decodes it into
        // this.listener.
        Tencent.onActivityResultData(requestCode, resultCode, data, this.listener);
    }

    @Override
    public void authorize(ShareListener listener) {
        super.authorize(listener);
        // Without SSO support, a toast is shown, the caller's listener gets error -234 directly,
        // and no login is started.
        if (!this.tencent.isSupportSSOLogin(this.activity)) {
            String message = this.getContext().getString(R.string.wits_share_sdk_not_install_qq);
            ToastUtil.show(message);
            listener.onError(SocializeMedia.QQ, -234, new ShareException(message, -234));
        } else {
            this.tencent.login(this.activity, "all", this.listener);
        }
    }

    @Override
    protected SocializeMedia getSocializeMedia() {
        return SocializeMedia.QQ;
    }
}
