/*
 * Shares to SocializeMedia.SINA by launching SinaAssistActivity for a result and turning the
 * integer code it returns into listener callbacks. share first runs shareCore's parameter checks
 * and preparation. Inside prepareAndRun it then builds the intent with the share parameters, the
 * app key when one is configured, and the share configuration. onActivityResult later reads the
 * result code back from the returned intent.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.zalnera.android.third.share.core.PlatformConfig;
import com.zalnera.android.third.share.core.SocializeMedia;
import com.zalnera.android.third.share.core.WitsShareConfiguration;
import com.zalnera.android.third.share.core.shareparam.BaseShareParam;
import com.zalnera.android.third.share.core.ui.SinaAssistActivity;

import java.util.Map;

public class SinaShareHandler extends AbstractShare {
    public static final int REQUEST_CODE_SINA = 10233;

    public SinaShareHandler(Activity context, WitsShareConfiguration configuration) {
        super(context, configuration);
    }


    @Override
    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data, com.zalnera.android.third.share.core.listener.ShareListener shareListener) {
        super.onActivityResult(context, requestCode, resultCode, data, shareListener);
        // requestCode is not checked here. A missing extra reads as -1 and, like any code other
        // than 200, 201 or 202, produces no callback.
        if (data != null && getShareListener() != null) {
            int result = data.getIntExtra("sina_share_result_code", -1);
            if (result == 200) {
                getShareListener().onSuccess(SocializeMedia.SINA, 200);
            } else if (result == 202) {
                getShareListener().onError(SocializeMedia.SINA, -238, new Exception());
            } else if (result == 201) {
                getShareListener().onCancel(SocializeMedia.SINA);
            }
        }
    }


    @Override
    public void share(final BaseShareParam param, final com.zalnera.android.third.share.core.listener.ShareListener shareListener) throws Exception {
        super.share(param, shareListener);
        this.shareCore.checkParams(param);
        this.shareCore.prepareParams(param);
        this.shareCore.prepareAndRun(param, new Runnable() {
            public void run() {
                // The intent is built only when prepareAndRun runs this runnable; getContext() is
                // then cast to Activity to start SinaAssistActivity under REQUEST_CODE_SINA.
                Intent intent = new Intent(SinaShareHandler.this.getContext(), SinaAssistActivity.class);
                intent.putExtra("sina_share_param", param);
                Map<String, Object> sinaPlatformConfig = PlatformConfig.getConfig(SocializeMedia.SINA);
                // Without a SINA platform config, the app key extra is left out of the intent.
                if (sinaPlatformConfig != null) {
                    intent.putExtra("sina_share_appkey", (String) sinaPlatformConfig.get("appKey"));
                }
                intent.putExtra("sina_share_config", shareConfiguration);
                ((Activity) SinaShareHandler.this.getContext()).startActivityForResult(intent, REQUEST_CODE_SINA);
            }
        });
    }

    @Override
    public SocializeMedia getShareMedia() {
        return SocializeMedia.SINA;
    }

    @Override
    protected boolean shouldUseActivityContext() {
        return true;
    }
}
