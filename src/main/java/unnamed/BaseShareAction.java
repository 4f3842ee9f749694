/*
 * Keeps the activity and the listener for a sign-in handler, and reads the platform's keys once,
 * in the constructor, from the config of the platform the subclass names. authorize stores the
 * listener, and release clears it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.zalnera.android.third.share.core.PlatformConfig;
import com.zalnera.android.third.share.core.SocializeMedia;

import java.util.Map;

/**
 * Base of the third-party sign-in handlers. It reads the platform's keys from PlatformConfig and
 * keeps the activity and the listener of the running sign-in.
 */
public abstract class BaseShareAction implements ShareHost {

    /**
     * The runtime subclass's simple name, so each handler's logs carry its own name.
     */
    protected String tag = getClass().getSimpleName();

    protected Activity activity;
    protected ShareListener listener;

    protected String appId;
    protected String appKey;
    protected String appSecret;
    protected String authInfo;

    public BaseShareAction(Activity activity) {
        this.activity = activity;
        // getSocializeMedia runs from this constructor, before the subclass's own fields are set,
        // so it must not read them.
        Map<String, Object> config = PlatformConfig.getConfig(getSocializeMedia());
        // Without a config for the platform, all four keys stay null.
        if (config != null) {
            appId = (String) config.get("appId");
            appKey = (String) config.get("appKey");
            appSecret = (String) config.get("appSecret");
            authInfo = (String) config.get("app_auth_info");
        }
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public void setCallback(ShareListener shareListener) {
        this.listener = shareListener;
    }

    /**
     * Starts the sign-in; subclasses call this first, then ask the platform.
     */
    public void authorize(ShareListener shareListener) {
        setCallback(shareListener);
    }

    @Override
    public void release() {
        listener = null;
    }

    protected abstract SocializeMedia getSocializeMedia();
}
