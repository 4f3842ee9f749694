/*
 * Handles share requests from a web page through the WebView bridge. handle picks a path by
 * entity: "web" opens a bottom dialog offering WeChat, Moments and Weibo and shares to the item
 * tapped, while "webShareTo" shares straight to the platform named in the params. Both paths read
 * title, content, image and url with optString, so a missing key becomes an empty string. Both do
 * nothing unless the WebView's context is a FragmentActivity, and any other entity is ignored.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.zalnera.android.basic.webview.widget.WSCNWebView;
import com.zalnera.android.basic.widget.BottomDialog;
import com.zalnera.android.third.share.core.SocializeMedia;
import com.zalnera.android.third.share.core.shareparam.ShareImage;
import com.zalnera.social.R;

import org.json.JSONObject;

public class ShareJsBridge extends JsBridgeHandler {
    public ShareJsBridge() {
        name = "Share";
    }

    @Override
    public void handle(WSCNWebView webView, String entity, JSONObject jsonParams) {
        if (TextUtils.equals(entity, "web")) {
            showShareDialog(webView, entity, jsonParams);
        } else if (TextUtils.equals(entity, "webShareTo")) {
            shareTo(webView, entity, jsonParams);
        }
    }

    private void showShareDialog(WSCNWebView webView, String method, JSONObject jsonParams) {
        //如果上下文不可转换为Activity则放弃执行
        if (!(webView.getContext() instanceof FragmentActivity))
            return;

        FragmentActivity activity = (FragmentActivity) webView.getContext();
        BottomDialog.Builder builder = new BottomDialog.Builder(activity);
        // Built once before the dialog opens, so every button shares the same content, with the
        // same share type that shareTo uses.
        final ShareBuilder shareBuilder = ShareBuilder.Builder.with(activity)
                .setTitle(jsonParams.optString("title"))
                .setContent(jsonParams.optString("content"))
                .setImage(new ShareImage(jsonParams.optString("image")))
                .setTargetUrl(jsonParams.optString("url"))
                .setShareType(2)
                .build();

        builder.setTitle("分享到")
                .addItemWithId(R.id.action_share_wechat, activity.getString(R.string.icon_share_wechat), "微信", ContextCompat.getColor(activity, R.color.wx_green))
                .addItemWithId(R.id.action_share_moment, activity.getString(R.string.icon_share_moment), "朋友圈", ContextCompat.getColor(activity, R.color.wx_green))
                .addItemWithId(R.id.action_share_weibo, activity.getString(R.string.icon_share_weibo), "微博", ContextCompat.getColor(activity, R.color.weibo_red));

        // The dialog is dismissed after any tap; an id not matched below shares nothing.
        builder.setListener((dialog, item) -> {
            switch (item.getId()) {
                case R.id.action_share_wechat:
                    shareBuilder.shareTo(SocializeMedia.WEIXIN);
                    break;
                case R.id.action_share_moment:
                    shareBuilder.shareTo(SocializeMedia.WEIXIN_MONMENT);
                    break;
                case R.id.action_share_weibo:
                    shareBuilder.shareTo(SocializeMedia.SINA);
                    break;
                default:
                    break;
            }
            dialog.dismiss();
        });

        BottomDialog dialog = builder.build();
        dialog.show();
    }

    private void shareTo(WSCNWebView webView, String method, JSONObject jsonParams) {
        //如果上下文不可转换为Activity则放弃执行
        if (!(webView.getContext() instanceof FragmentActivity))
            return;

        FragmentActivity activity = (FragmentActivity) webView.getContext();
        // A missing or unknown platform falls back to Moments through toMedia.
        SocializeMedia media = toMedia(jsonParams.optString("platform"));

        ShareBuilder.Builder.with(activity)
                .setTitle(jsonParams.optString("title"))
                .setContent(jsonParams.optString("content"))
                .setImage(new ShareImage(jsonParams.optString("image")))
                .setTargetUrl(jsonParams.optString("url"))
                .setShareType(2)
                .build()
                .shareTo(media);
    }

    /**
     * Accepts two spellings for each target, so "WX" or "wechatapp" gives WEIXIN and "SINA" or
     * "weibo" gives SINA. Anything else, including null or an empty string, gives WEIXIN_MONMENT,
     * which means the timeline branch only restates the default.
     */
    private SocializeMedia toMedia(String platform) {
        SocializeMedia media = SocializeMedia.WEIXIN_MONMENT;
        if (TextUtils.equals(platform, "WX") || TextUtils.equals(platform, "wechatapp")) {
            media = SocializeMedia.WEIXIN;
        } else if (TextUtils.equals(platform, "SINA") || TextUtils.equals(platform, "weibo")) {
            media = SocializeMedia.SINA;
        } else if (TextUtils.equals(platform, "WX_CIRCLE") || TextUtils.equals(platform, "timeline")) {
            media = SocializeMedia.WEIXIN_MONMENT;
        }
        return media;
    }
}
