/*
 * Turns each supported share into copying the share's target URL to the clipboard and showing a
 * short toast. Text, image, web page, audio and video all go through copyToClipboard, while a mini
 * program throws ShareException. The prepare and environment hooks do nothing, and isLocalShare
 * returns true.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import com.zalnera.android.third.R;
import com.zalnera.android.third.share.core.SocializeMedia;
import com.zalnera.android.third.share.core.WitsShareConfiguration;
import com.zalnera.android.third.share.core.error.ShareException;
import com.zalnera.android.third.share.core.shareparam.BaseShareParam;
import com.zalnera.android.third.share.core.shareparam.ShareParamAudio;
import com.zalnera.android.third.share.core.shareparam.ShareParamImage;
import com.zalnera.android.third.share.core.shareparam.ShareParamMiniProgram;
import com.zalnera.android.third.share.core.shareparam.ShareParamText;
import com.zalnera.android.third.share.core.shareparam.ShareParamVideo;
import com.zalnera.android.third.share.core.shareparam.ShareParamWebPage;

public class CopyLinkShareHandler extends ShareDispatcher {

    public CopyLinkShareHandler(Activity activity, WitsShareConfiguration configuration) {
        super(activity, configuration);
    }

    /**
     * Both hooks are empty, so nothing can fail before the copy.
     */
    @Override
    protected void prepareShare() throws Exception {

    }

    @Override
    protected void checkShareEnvironment() throws Exception {

    }

    @Override
    protected void shareText(ShareParamText shareParam) throws ShareException {
        copyToClipboard(shareParam);
    }

    @Override
    protected void shareImage(ShareParamImage shareParam) throws ShareException {
        copyToClipboard(shareParam);
    }

    @Override
    protected void shareWebPage(ShareParamWebPage shareParam) throws ShareException {
        copyToClipboard(shareParam);
    }

    @Override
    protected void shareAudio(ShareParamAudio shareParam) throws ShareException {
        copyToClipboard(shareParam);
    }

    @Override
    protected void shareVideo(ShareParamVideo shareParam) throws ShareException {
        copyToClipboard(shareParam);
    }

    @Override
    protected void shareMiniProgram(ShareParamMiniProgram shareParam) throws ShareException {
        // A mini program share is rejected here instead of being copied.
        throw new ShareException("mini program haven't supported ");

    }

    @Override
    public SocializeMedia getShareMedia() {
        return SocializeMedia.COPY;
    }

    @Override
    public boolean isLocalShare() {
        return true;
    }

    /**
     * Only getTargetUrl is copied; no other field of the param reaches the clipboard.
     */
    private void copyToClipboard(BaseShareParam param) {
        Context context = getContext();
        // With no context it returns quietly, with no copy and no toast.
        if (context == null) {
            return;
        }
        String link = param.getTargetUrl();

        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        // When AndroidVersion.isMinSdk is true, the URL goes in as plain-text ClipData with a null
        // label; otherwise the older setText call is used.
        if (AndroidVersion.isMinSdk()) {
            ClipData clipData = ClipData.newPlainText(null, link);
            clipboard.setPrimaryClip(clipData);
        } else {
            clipboard.setText(link);
        }

        // The toast follows the copy in both branches.
        ToastUtil.show(context, R.string.wits_share_sdk_share_copy, Toast.LENGTH_SHORT);
    }

}
