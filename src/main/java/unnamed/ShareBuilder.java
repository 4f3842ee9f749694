/*
 * Builder collects title, text, image, target URL and a share type into an immutable ShareBuilder.
 * shareTo turns them into a share param by type and hands it, with the activity, to
 * ShareRegistry.share. The attached listener only logs each stage and toasts progress messages, so
 * the caller learns nothing of the outcome.
 */
package unnamed;

import android.app.Activity;

import com.zalnera.android.basic.logger.Logger;
import com.zalnera.android.third.share.core.ShareRegistry;
import com.zalnera.android.third.share.core.SocializeMedia;
import com.zalnera.android.third.share.core.listener.ShareListener;
import com.zalnera.android.third.share.core.shareparam.BaseShareParam;
import com.zalnera.android.third.share.core.shareparam.ShareImage;
import com.zalnera.android.third.share.core.shareparam.ShareParamImage;
import com.zalnera.android.third.share.core.shareparam.ShareParamText;
import com.zalnera.android.third.share.core.shareparam.ShareParamWebPage;

/**
 * Share content put together by its Builder; shareTo sends it to one platform. The share type
 * picks the kind of content: 0 text, 1 image, 2 web page (the image is its thumbnail).
 */
public class ShareBuilder {

    private static final String TAG = "ShareBuilder";

    /**
     * All fields are copied once from the Builder and never change; unset ones stay null.
     */
    private final Activity activity;
    private final String title;
    private final String content;
    private final ShareImage image;
    private final String targetUrl;
    private final int shareType;

    private ShareBuilder(Builder builder) {
        this.activity = builder.activity;
        this.title = builder.title;
        this.content = builder.content;
        this.image = builder.image;
        this.targetUrl = builder.targetUrl;
        this.shareType = builder.shareType;
    }

    public void shareTo(SocializeMedia media) {
        share(media, buildParam());
    }

    /**
     * Takes a ready param, skipping buildParam and the share type.
     */
    public void share(SocializeMedia media, BaseShareParam param) {
        ShareRegistry.share(activity, media, param, new ShareListener() {
            @Override
            public void onStart(SocializeMedia media) {
                Logger.debug(TAG, "onStart: " + media);
            }

            @Override
            public void onProgress(SocializeMedia media, String message) {
                // Progress messages are shown as toasts; the other callbacks only log.
                ToastUtil.show(message);
            }

            @Override
            public void onSuccess(SocializeMedia media, int code) {
                Logger.debug(TAG, "onSuccess: " + media);
            }

            @Override
            public void onError(SocializeMedia media, int code, Throwable error) {
                Logger.error(TAG, "onError: " + media + " " + code + " " + error);
            }

            @Override
            public void onCancel(SocializeMedia media) {
                Logger.debug(TAG, "onCancel: " + media);
            }
        });
    }

    private BaseShareParam buildParam() {
        // Type 0 gives text and 1 an image with image set. Any other value gives a web page with
        // image as thumbnail, so 5, for example, also gives a web page.
        switch (shareType) {
            case 0:
                return new ShareParamText(title, content, targetUrl);
            case 1:
                ShareParamImage imageParam = new ShareParamImage(title, content, targetUrl);
                imageParam.setImage(image);
                return imageParam;
            default:
                ShareParamWebPage webPage = new ShareParamWebPage(title, content, targetUrl);
                webPage.setThumb(image);
                return webPage;
        }
    }

    public static class Builder {
        private final Activity activity;
        private String title;
        private String content;
        private ShareImage image;
        private String targetUrl;
        /**
         * Defaults to 2, a web page.
         */
        private int shareType = 2;

        /**
         * Private: builders come only from with(activity).
         */
        private Builder(Activity activity) {
            this.activity = activity;
        }

        public static Builder with(Activity activity) {
            return new Builder(activity);
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setImage(ShareImage image) {
            this.image = image;
            return this;
        }

        public Builder setTargetUrl(String targetUrl) {
            this.targetUrl = targetUrl;
            return this;
        }

        public Builder setShareType(int shareType) {
            this.shareType = shareType;
            return this;
        }

        /**
         * Builds from the current values; later setter calls don't change a ShareBuilder already
         * built.
         */
        public ShareBuilder build() {
            return new ShareBuilder(this);
        }
    }
}
