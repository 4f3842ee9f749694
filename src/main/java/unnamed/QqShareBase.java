/*
 * Common base for QQ sharing. It reads the app id from platform config, creates the shared Tencent
 * instance, checks that mobile QQ can share, and turns Tencent's UI callbacks into calls on the
 * share listener. Subclasses call doShare with a Bundle, which runs onStartShare and then
 * shareWithTencent through executeTask. appId and tencent are static, so all instances share the
 * first id loaded and the first instance created.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalnera.android.basic.logger.Logger;
import com.zalnera.android.third.R;
import com.zalnera.android.third.share.core.PlatformConfig;
import com.zalnera.android.third.share.core.SocializeMedia;
import com.zalnera.android.third.share.core.WitsShareConfiguration;
import com.zalnera.android.third.share.core.error.ShareConfigException;
import com.zalnera.android.third.share.core.error.ShareException;
import com.zalnera.android.third.share.core.shareparam.ShareParamMiniProgram;
import com.tencent.open.utils.Util;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.Map;

public abstract class QqShareBase extends ShareDispatcher {
    private static String appId;
    protected static Tencent tencent;

    /**
     * Cancel maps to onCancel, completion to onSuccess with code 200, and error to onError with
     * code -236 and the error message. Each is skipped when no share listener is set.
     */
    protected final IUiListener uiListener = new IUiListener() {
        @Override
        public void onCancel() {
            if (getShareListener() != null) {
                getShareListener().onCancel(getShareMedia());
            }
        }

        @Override
        public void onComplete(Object o) {
            Logger.debug(tag, "onComplete: " + o);
            if (getShareListener() != null) {
                getShareListener().onSuccess(getShareMedia(), 200);
            }
        }

        @Override
        public void onError(UiError uiError) {
            Logger.error(tag, "onError: " + uiError.errorMessage);
            if (getShareListener() != null) {
                getShareListener().onError(getShareMedia(), -236, new ShareException(uiError.errorMessage));
            }
        }
    };

    public QqShareBase(Activity activity, WitsShareConfiguration shareParams) {
        super(activity, shareParams);
    }

    private static Map<String, Object> loadQqConfig() {
        Map<String, Object> config = PlatformConfig.getConfig(SocializeMedia.QQ);
        // Falls back to the QZONE config when the QQ entry is null or empty, so either one can
        // supply the app id.
        if (config == null || config.isEmpty()) {
            config = PlatformConfig.getConfig(SocializeMedia.QZONE);
        }
        return config;
    }

    protected void doShare(final Activity activity, final Bundle bundle) {
        executeTask(new Runnable() {
            @Override
            public void run() {
                onStartShare();
                shareWithTencent(activity, tencent, bundle, uiListener);
            }
        });
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    protected void prepareShare() throws Exception {
        // Once an app id has been loaded, no instance reads the config again.
        if (!TextUtils.isEmpty(appId)) {
            return;
        }

        Map<String, Object> config = loadQqConfig();
        // appId is assigned inside the condition. If the config holds no id or an empty one, the
        // exception is thrown, and the next call reads the config again because appId is still
        // empty.
        if (config == null || config.isEmpty() || TextUtils.isEmpty(appId = (String) config.get("appId"))) {
            throw new ShareConfigException("Please set QQ platform dev info.");
        }
    }

    @Override
    protected void checkShareEnvironment() throws Exception {
        // Created once with whatever appId prepareShare stored, so prepareShare must run before
        // this.
        if (tencent == null) {
            tencent = Tencent.createInstance(appId, getContext().getApplicationContext());
        }
        // When mobile QQ cannot share, the user sees a toast and the share fails with code -234.
        if (!Util.isMobileQQSupportShare(getContext())) {
            String msg = getContext().getString(R.string.wits_share_sdk_not_install_qq);
            ToastUtil.show(msg);
            throw new ShareException(msg, -234);
        }
    }

    @Override
    protected void shareMiniProgram(ShareParamMiniProgram paramMiniProgram) throws ShareException {
        throw new ShareException("mini program haven't be supported by qq");
    }

    protected abstract void shareWithTencent(Activity activity, Tencent tencent, Bundle bundle, IUiListener uiListener);

}
