/*
 * Runs one share request in a fixed order and routes it by parameter type. share() calls the base
 * share, then the subclass hooks prepareShare and checkShareEnvironment, then lets shareCore
 * prepare and check the params, and finally calls the one abstract share method matching the
 * param's class. Any exception from these steps propagates to the caller and stops the steps after
 * it.
 */
package unnamed;

import android.app.Activity;

import com.zalnera.android.third.share.core.listener.ShareListener;
import com.zalnera.android.third.share.core.WitsShareConfiguration;
import com.zalnera.android.third.share.core.error.ShareException;
import com.zalnera.android.third.share.core.shareparam.BaseShareParam;
import com.zalnera.android.third.share.core.shareparam.ShareParamAudio;
import com.zalnera.android.third.share.core.shareparam.ShareParamImage;
import com.zalnera.android.third.share.core.shareparam.ShareParamMiniProgram;
import com.zalnera.android.third.share.core.shareparam.ShareParamText;
import com.zalnera.android.third.share.core.shareparam.ShareParamVideo;
import com.zalnera.android.third.share.core.shareparam.ShareParamWebPage;

public abstract class ShareDispatcher extends AbstractShare {

    public ShareDispatcher(Activity context, WitsShareConfiguration config) {
        super(context, config);
    }

    @Override
    public void share(BaseShareParam shareParams, ShareListener callback) throws Exception {
        super.share(shareParams, callback);

        // Both hooks run before the params are prepared, so a failure here leaves the params
        // untouched.
        prepareShare();
        checkShareEnvironment();
        // prepareParams runs before checkParams, so the check sees the prepared values.
        shareCore.prepareParams(shareParams);

        shareCore.checkParams(shareParams);

        // Checked in this order and the first match wins; a param of none of these types passes
        // the checks but is not sent anywhere.
        if (shareParams instanceof ShareParamText) {
            shareText((ShareParamText) shareParams);
        } else if (shareParams instanceof ShareParamImage) {
            shareImage((ShareParamImage) shareParams);
        } else if (shareParams instanceof ShareParamWebPage) {
            shareWebPage((ShareParamWebPage) shareParams);
        } else if (shareParams instanceof ShareParamAudio) {
            shareAudio((ShareParamAudio) shareParams);
        } else if (shareParams instanceof ShareParamVideo) {
            shareVideo((ShareParamVideo) shareParams);
        } else if (shareParams instanceof ShareParamMiniProgram) {
            shareMiniProgram((ShareParamMiniProgram) shareParams);
        }
    }

    protected abstract void shareText(ShareParamText shareParams) throws ShareException;

    protected abstract void shareImage(ShareParamImage shareParams) throws ShareException;

    protected abstract void shareWebPage(ShareParamWebPage shareParams) throws ShareException;

    protected abstract void shareAudio(ShareParamAudio shareParams) throws ShareException;

    protected abstract void shareVideo(ShareParamVideo shareParams) throws ShareException;

    protected abstract void shareMiniProgram(ShareParamMiniProgram shareParams) throws ShareException;

    protected abstract void prepareShare() throws Exception;

    protected abstract void checkShareEnvironment() throws Exception;

    /**
     * Tells the listener that the content is on its way to the platform.
     */
    protected void onStartShare() {
        // Without a listener the start notice is skipped.
        if (getShareListener() != null) {
            getShareListener().onStart(getShareMedia());
        }
    }

}
