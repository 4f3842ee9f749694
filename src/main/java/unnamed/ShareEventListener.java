/*
 * A WeChat share handler built on ShareDispatcher. prepareShare reads the app id from
 * PlatformConfig and creates the IWXAPI once, checkShareEnvironment needs WeChat installed, and
 * each share method wraps the param in a WXMediaMessage. Messages with an image go through
 * shareCore.prepareAndRun, so a network image is downloaded first. send tags the request, sets the
 * scene and calls onStartShare before sendReq. handleResp maps WeChat's answer onto the share
 * listener. release drops the API, after which send does nothing until prepareShare runs again.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.zalnera.android.third.R;
import com.zalnera.android.third.share.core.PlatformConfig;
import com.zalnera.android.third.share.core.SocializeMedia;
import com.zalnera.android.third.share.core.WitsShareConfiguration;
import com.zalnera.android.third.share.core.error.InvalidParamException;
import com.zalnera.android.third.share.core.error.ShareConfigException;
import com.zalnera.android.third.share.core.error.ShareException;
import com.zalnera.android.third.share.core.shareparam.BaseShareParam;
import com.zalnera.android.third.share.core.shareparam.ShareImage;
import com.zalnera.android.third.share.core.shareparam.ShareParamAudio;
import com.zalnera.android.third.share.core.shareparam.ShareParamImage;
import com.zalnera.android.third.share.core.shareparam.ShareParamMiniProgram;
import com.zalnera.android.third.share.core.shareparam.ShareParamText;
import com.zalnera.android.third.share.core.shareparam.ShareParamVideo;
import com.zalnera.android.third.share.core.shareparam.ShareParamWebPage;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.util.Map;

/**
 * Shares to a WeChat chat through the WeChat SDK. WeChat answers in WXEntryActivity, which hands
 * the answer to handleResp of the current share handler.
 */
public class ShareEventListener extends ShareDispatcher {

    /**
     * The thumbnail is always exactly 150 by 150.
     */
    private static final int THUMB_SIZE = 150;
    /**
     * 32 KiB, 32768 bytes, the size the thumbnail's JPEG quality is lowered towards.
     */
    private static final int THUMB_MAX_BYTES = 32 * 1024;

    /**
     * Created in prepareShare, cleared in release; checkShareEnvironment reads it, so prepareShare
     * must run first.
     */
    private IWXAPI wxApi;

    public ShareEventListener(Activity act, WitsShareConfiguration configuration) {
        super(act, configuration);
    }

    /**
     * The WeChat scene: a chat (0) here, Moments (1) in WeChatMomentsShare.
     */
    int getShareType() {
        return SendMessageToWX.Req.WXSceneSession;
    }

    public SocializeMedia getPlatform() {
        return SocializeMedia.WEIXIN;
    }

    /**
     * The platform whose keys (PlatformConfig) are used.
     */
    protected SocializeMedia getDefaultMedia() {
        // Kept apart from getPlatform so a handler can report one media while using another's
        // keys.
        return SocializeMedia.WEIXIN;
    }

    @Override
    public SocializeMedia getShareMedia() {
        return getPlatform();
    }

    @Override
    protected void prepareShare() throws Exception {
        // A missing config or an empty appId throws ShareConfigException before any API is made.
        Map<String, Object> config = PlatformConfig.getConfig(getDefaultMedia());
        String appId = config == null ? null : (String) config.get("appId");
        if (TextUtils.isEmpty(appId)) {
            throw new ShareConfigException("Please set WeChat platform dev info.");
        }
        // Made and registered once; later shares reuse it until release.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(getContext(), appId, true);
            wxApi.registerApp(appId);
        }
    }

    @Override
    protected void checkShareEnvironment() throws Exception {
        if (!wxApi.isWXAppInstalled()) {
            String msg = getContext().getString(R.string.wits_share_sdk_not_install_wechat);
            ToastUtil.show(msg);
            // After the toast, the share fails with the code -234.
            throw new ShareException(msg, -234);
        }
    }

    @Override
    protected void shareText(ShareParamText param) throws ShareException {
        // Only the content is sent, as both text and description; the title is dropped.
        WXTextObject textObject = new WXTextObject(param.getContent());
        WXMediaMessage message = new WXMediaMessage(textObject);
        message.description = param.getContent();
        send(message, "text");
    }

    @Override
    protected void shareImage(final ShareParamImage param) throws ShareException {
        final ShareImage image = param.getImage();
        // A missing or unknown image fails at once, before any download.
        if (image == null || image.isUnknowImage()) {
            throw new InvalidParamException("Image is empty or illegal");
        }
        shareCore.prepareAndRun(param, new Runnable() {
            @Override
            public void run() {
                WXImageObject imageObject = new WXImageObject();
                // Read inside the task, after prepareAndRun has set the local path of a downloaded
                // image.
                imageObject.imagePath = image.getLocalPath();
                WXMediaMessage message = new WXMediaMessage(imageObject);
                message.thumbData = buildThumb(image);
                send(message, "img");
            }
        });
    }

    @Override
    protected void shareWebPage(ShareParamWebPage param) throws ShareException {
        // Web pages, audio and video differ only in the media object: the target URL becomes the
        // page, music or video URL.
        shareMedia(param, new WXWebpageObject(param.getTargetUrl()), "webpage");
    }

    @Override
    protected void shareAudio(ShareParamAudio param) throws ShareException {
        WXMusicObject musicObject = new WXMusicObject();
        musicObject.musicUrl = param.getTargetUrl();
        shareMedia(param, musicObject, "music");
    }

    @Override
    protected void shareVideo(ShareParamVideo param) throws ShareException {
        WXVideoObject videoObject = new WXVideoObject();
        videoObject.videoUrl = param.getTargetUrl();
        shareMedia(param, videoObject, "video");
    }

    @Override
    protected void shareMiniProgram(ShareParamMiniProgram param) throws ShareException {
        // Always fails, whatever the param.
        throw new ShareException("mini program haven't be supported");
    }

    private void shareMedia(final BaseShareParam param, final WXMediaMessage.IMediaObject mediaObject, final String type) {
        shareCore.prepareAndRun(param, new Runnable() {
            @Override
            public void run() {
                WXMediaMessage message = new WXMediaMessage(mediaObject);
                message.title = param.getTitle();
                message.description = param.getContent();
                // The thumbnail comes from whatever image getImage finds, and is null when there
                // is none.
                message.thumbData = buildThumb(ShareCore.getImage(param));
                send(message, type);
            }
        });
    }

    private void send(WXMediaMessage message, String type) {
        // Without an API, after release or before prepareShare, nothing is sent and no start is
        // reported.
        if (wxApi == null) {
            return;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is the type followed by the current milliseconds, e.g. img then the
        // clock value.
        req.transaction = type + System.currentTimeMillis();
        req.message = message;
        req.scene = getShareType();
        // onStartShare runs before the request goes out, so the listener sees the start first.
        onStartShare();
        wxApi.sendReq(req);
    }

    /**
     * A small JPEG of a local image for the message card, or null without one.
     */
    private static byte[] buildThumb(ShareImage image) {
        // A network image that was never downloaded has no thumbnail.
        if (image == null || !image.isLocalImage()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(image.getLocalPath(), options);
        int sample = 1;
        // Doubles the sample while both halved sides stay at least 150: 1200 by 900 goes 1, 2, 4
        // and stops there because 900/8 is 112, decoding about 300 by 225.
        while (options.outWidth / (sample * 2) >= THUMB_SIZE && options.outHeight / (sample * 2) >= THUMB_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(image.getLocalPath(), options);
        if (bitmap == null) {
            return null;
        }
        // Scaled to exactly 150 by 150, so a non-square picture's aspect ratio is not kept.
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality drops by 10 per try while the JPEG is over 32768 bytes; the last try is at 20,
        // and its result is returned even if still larger.
        int quality = 90;
        do {
            // reset discards the previous attempt's bytes.
            out.reset();
            thumb.compress(Bitmap.CompressFormat.JPEG, quality, out);
            quality -= 10;
        } while (out.size() > THUMB_MAX_BYTES && quality > 10);
        return out.toByteArray();
    }

    public void handleReq(BaseReq req) {
    }

    public void handleResp(BaseResp resp) {
        // A response with no listener is ignored.
        if (getShareListener() == null) {
            return;
        }
        // OK becomes onSuccess with 200, user cancel becomes onCancel, and every other code
        // becomes onError with -236 and WeChat's errStr.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                getShareListener().onSuccess(getShareMedia(), 200);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                getShareListener().onCancel(getShareMedia());
                break;
            default:
                getShareListener().onError(getShareMedia(), -236, new ShareException(resp.errStr));
                break;
        }
    }

    @Override
    public void release() {
        if (wxApi != null) {
            // detach and null let the next prepareShare create a fresh API.
            wxApi.detach();
            wxApi = null;
        }
        super.release();
    }
}
