/*
 * Share handler for the WEIXIN_MONMENT media; it reports that media as both its platform and its
 * default, and shares images through its parent class.
 */
package unnamed;

import android.app.Activity;

import com.zalnera.android.third.share.core.SocializeMedia;
import com.zalnera.android.third.share.core.WitsShareConfiguration;
import com.zalnera.android.third.share.core.error.ShareException;
import com.zalnera.android.third.share.core.shareparam.ShareParamImage;
import com.zalnera.android.third.share.core.shareparam.ShareParamWebPage;

public class WeChatMomentsShare extends ShareEventListener {

    public WeChatMomentsShare(Activity act, WitsShareConfiguration configuration) {
        super(act, configuration);
    }

    @Override
    int getShareType() {
        return 1;
    }

    @Override
    public SocializeMedia getPlatform() {
        return SocializeMedia.WEIXIN_MONMENT;
    }

    @Override
    protected void shareImage(ShareParamImage shareImage) throws ShareException {
        // A missing or unknown image falls back to a web page share built from the image share's
        // title, content and target URL, with the image, possibly null, as the thumbnail.
        if(shareImage.getImage() == null || shareImage.getImage().isUnknowImage()) {
            ShareParamWebPage param = new ShareParamWebPage(shareImage.getTitle(), shareImage.getContent(), shareImage.getTargetUrl());
            param.setThumb(shareImage.getImage());
            shareWebPage(param);
        } else {
            super.shareImage(shareImage);
        }
    }

    @Override
    protected SocializeMedia getDefaultMedia() {
        return SocializeMedia.WEIXIN_MONMENT;
    }
}
