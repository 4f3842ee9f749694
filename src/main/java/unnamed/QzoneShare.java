/*
 * Shares text, images, web pages, audio and video to Qzone through the Tencent SDK. Every content
 * type goes through shareCommon, which requires a title and a target URL and packs them with the
 * summary and at most one image location into a Bundle for doShare. shareWithTencent then calls
 * the SDK's Qzone share. Results come back through onActivityResult and are forwarded to the
 * inherited uiListener.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalnera.android.third.share.core.SocializeMedia;
import com.zalnera.android.third.share.core.WitsShareConfiguration;
import com.zalnera.android.third.share.core.listener.ShareListener;
import com.zalnera.android.third.share.core.error.InvalidParamException;
import com.zalnera.android.third.share.core.error.ShareException;
import com.zalnera.android.third.share.core.shareparam.BaseShareParam;
import com.zalnera.android.third.share.core.shareparam.ShareImage;
import com.zalnera.android.third.share.core.shareparam.ShareParamAudio;
import com.zalnera.android.third.share.core.shareparam.ShareParamImage;
import com.zalnera.android.third.share.core.shareparam.ShareParamText;
import com.zalnera.android.third.share.core.shareparam.ShareParamVideo;
import com.zalnera.android.third.share.core.shareparam.ShareParamWebPage;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

public class QzoneShare extends QqShareBase {
    public QzoneShare(Activity activity, WitsShareConfiguration configuration) {
        super(activity, configuration);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, ShareListener listener) {
        super.onActivityResult(activity, requestCode, resultCode, data, listener);
        // Only request code 10104 is handled here; after the base class has seen the result, the
        // SDK decodes it into uiListener.
        if (requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data, this.uiListener);
            // Only on RESULT_OK is the result data handed over as well.
            if (resultCode == Activity.RESULT_OK) {
                Tencent.handleResultData(data, this.uiListener);
            }
        }
    }

    @Override
    protected void shareText(ShareParamText param) throws ShareException {
        // Plain text shares carry no image, so the image list stays empty.
        this.shareCommon(param, (ShareImage)null);
    }

    @Override
    protected void shareImage(ShareParamImage param) throws ShareException {
        // Images, web pages, audio and video all end in the same Qzone bundle; the only difference
        // is the picture used, which is either the image itself or the item's thumbnail.
        this.shareCommon(param, param.getImage());
    }

    @Override
    protected void shareWebPage(ShareParamWebPage param) throws ShareException {
        this.shareCommon(param, param.getThumb());
    }

    @Override
    protected void shareAudio(ShareParamAudio param) throws ShareException {
        this.shareCommon(param, param.getThumb());
    }

    @Override
    protected void shareVideo(ShareParamVideo param) throws ShareException {
        this.shareCommon(param, param.getThumb());
    }

    private void shareCommon(BaseShareParam param, ShareImage image) throws ShareException {
        // Both the title and the target URL must be non-empty; otherwise InvalidParamException is
        // thrown and nothing is shared.
        if (!TextUtils.isEmpty(param.getTitle()) && !TextUtils.isEmpty(param.getTargetUrl())) {
            Bundle bundle = new Bundle();
            bundle.putInt("req_type", 1);
            bundle.putString("title", param.getTitle());
            bundle.putString("summary", param.getContent());
            bundle.putString("targetUrl", param.getTargetUrl());
            ArrayList<String> imageUrls = new ArrayList<>();
            // A network URL wins over a local path. An image that is neither, or no image at all,
            // leaves the list empty, but the imageUrl key is still written.
            if (image != null) {
                if (image.isNetImage()) {
                    imageUrls.add(image.getNetImageUrl());
                } else if (image.isLocalImage()) {
                    imageUrls.add(image.getLocalPath());
                }
            }

            bundle.putStringArrayList("imageUrl", imageUrls);
            // getContext() must return an Activity here, or the cast fails.
            this.doShare((Activity)this.getContext(), bundle);
        } else {
            throw new InvalidParamException("Title or target url is empty or illegal");
        }
    }

    @Override
    protected void shareWithTencent(Activity activity, Tencent tencent, Bundle bundle, IUiListener listener) {
        // Publishes the prepared bundle to Qzone, with the SDK reporting to the given listener.
        tencent.shareToQzone(activity, bundle, listener);
    }

    @Override
    public SocializeMedia getShareMedia() {
        return SocializeMedia.QZONE;
    }
}
