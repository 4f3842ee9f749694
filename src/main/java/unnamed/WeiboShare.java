/*
 * Sina Weibo authorization through the Weibo SDK's single sign-on handler. The constructor reads
 * redirect URL and scope from the shared configuration and builds the AuthInfo and SsoHandler.
 * authorize starts sign-on with authListener, and onActivityResult passes results to the handler.
 * Each authListener callback logs, informs the stored listener if there is one, and calls release.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zalnera.android.basic.logger.Logger;
import com.zalnera.android.third.R;
import com.zalnera.android.third.share.core.ShareRegistry;
import com.zalnera.android.third.share.core.SocializeMedia;
import com.zalnera.android.third.share.core.WitsShareConfiguration;
import com.zalnera.android.third.share.core.error.ShareException;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

public class WeiboShare extends BaseShareAction {
    /**
     * Set by each completed authorization, whether or not its session is valid.
     */
    private Oauth2AccessToken accessToken = null;
    private AuthInfo authInfo;
    private WeiboAuthListener authListener = new WeiboAuthListener() {
        @Override
        public void onCancel() {
            Logger.log(WeiboShare.this.tag, new Object[]{"onCancel: "});
            ShareListener shareListener = WeiboShare.this.listener;
            if (shareListener != null) {
                shareListener.onCancel();
            }
            WeiboShare.this.release();
        }

        @Override
        public void onComplete(Bundle bundle) {
            // The token is saved with AccessTokenKeeper only when its session is valid, but
            // onComplete is reported either way, with code 200 and the whole bundle as JSON.
            WeiboShare.this.accessToken = Oauth2AccessToken.parseAccessToken(bundle);
            if (WeiboShare.this.accessToken.isSessionValid()) {
                AccessTokenKeeper.writeAccessToken(WeiboShare.this.activity, WeiboShare.this.accessToken);
            }
            Logger.log(WeiboShare.this.tag, new Object[]{"onComplete: " + WeiboShare.this.accessToken.isSessionValid()});
            ShareListener shareListener = WeiboShare.this.listener;
            if (shareListener != null) {
                shareListener.onComplete(SocializeMedia.SINA, 200, BundleJsonConverter.toJson(bundle));
            }
            WeiboShare.this.release();
        }

        @Override
        public void onWeiboException(WeiboException e) {
            Logger.log(WeiboShare.this.tag, new Object[]{"onWeiboException: " + e.getMessage()});
            ShareListener shareListener = WeiboShare.this.listener;
            if (shareListener != null) {
                // The SDK exception is wrapped in a ShareException and reported with code 202.
                shareListener.onError(SocializeMedia.SINA, 202, new ShareException(e));
            }
            WeiboShare.this.release();
        }
    };
    private String redirectUrl = null;
    private WitsShareConfiguration shareConfiguration = ShareRegistry.getConfiguration();
    private String scope = null;
    private SsoHandler ssoHandler;

    public WeiboShare(Activity act) {
        super(act);
        this.redirectUrl = this.shareConfiguration.getSinaRedirectUrl();
        this.scope = this.shareConfiguration.getSinaScope();
        // appKey is inherited; redirect URL and scope are read once here, so later configuration
        // changes do not reach this instance.
        this.authInfo = new AuthInfo(act, appKey, this.redirectUrl, this.scope);
        this.ssoHandler = new SsoHandler(act, this.authInfo);
    }

    @Override
    public void authorize(ShareListener listener) {
        // The base call runs first; the error path below reports to the listener argument
        // directly.
        super.authorize(listener);
        // Without the Weibo app installed, a toast is shown, the error goes out with code -234 and
        // no authorization starts.
        if (!this.ssoHandler.isWeiboAppInstalled()) {
            String tip = getContext().getString(R.string.wits_share_sdk_not_install_weibo);
            ToastUtil.show(tip);
            listener.onError(SocializeMedia.SINA, -234, new ShareException(tip, -234));
            return;
        }
        this.ssoHandler.authorize(this.authListener);
    }

    @Override
    protected SocializeMedia getSocializeMedia() {
        return SocializeMedia.SINA;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the SSO handler, whatever its request code.
        this.ssoHandler.authorizeCallBack(requestCode, resultCode, data);
    }

    @Override
    public void release() {
    }

    @Override
    public void handleIntent(Intent intent) {
    }
}
