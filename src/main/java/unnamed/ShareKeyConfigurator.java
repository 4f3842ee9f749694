/*
 * Registers share credentials in PlatformConfig for each social media target through static calls
 * on a class that cannot be instantiated. QQ and Qzone share one appId and appKey, and WeChat and
 * Moments share one appId and secret.
 */
package unnamed;

import com.zalnera.android.third.share.core.SocializeMedia;

public class ShareKeyConfigurator {

    private ShareKeyConfigurator() {

    }

    public static void initQqAndQzone(String appId, String appKey) {
        // The same credentials are stored under both media so that either target can use them.
        com.zalnera.android.third.share.core.PlatformConfig.setPlatformConfig(SocializeMedia.QQ, "appId", appId, "appKey", appKey);
        com.zalnera.android.third.share.core.PlatformConfig.setPlatformConfig(SocializeMedia.QZONE, "appId", appId, "appKey", appKey);
    }

    public static void initWeixinAndMoments(String appId, String appSecret) {
        // WeChat takes "appSecret" where QQ takes "appKey".
        com.zalnera.android.third.share.core.PlatformConfig.setPlatformConfig(SocializeMedia.WEIXIN, "appId", appId, "appSecret", appSecret);
        com.zalnera.android.third.share.core.PlatformConfig.setPlatformConfig(SocializeMedia.WEIXIN_MONMENT, "appId", appId, "appSecret", appSecret);
    }

    public static void initAlipay(String authInfo) {
        // Alipay takes a single auth-info string under "app_auth_info" rather than an id and key.
        com.zalnera.android.third.share.core.PlatformConfig.setPlatformConfig(SocializeMedia.ALIPAY, "app_auth_info", authInfo);
    }
    public static void initSina(String sinaKey) {
        // Sina takes only an app key.
        com.zalnera.android.third.share.core.PlatformConfig.setPlatformConfig(SocializeMedia.SINA, "appKey", sinaKey);
    }
}
