/*
 * Its methods mirror the hosting activity's onCreate, onNewIntent and onActivityResult, so a
 * platform that answers through the activity can report to the listener. share starts a share and
 * may throw, and release and destroy end the handler.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zalnera.android.third.share.core.SocializeMedia;
import com.zalnera.android.third.share.core.listener.ShareListener;
import com.zalnera.android.third.share.core.shareparam.BaseShareParam;

/**
 * One platform's share handler, driven by ShareRegistry and by the activity that hosts the share.
 */
public interface ShareApi {

    SocializeMedia getShareMedia();

    Context getContext();

    boolean isSupported();

    /**
     * True when the share is done once share() returns (nothing outside the app answers later).
     */
    default boolean isLocalShare() {
        return false;
    }

    void onCreate(Activity activity, Bundle savedInstanceState, ShareListener shareListener);

    void onNewIntent(Activity activity, Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, ShareListener shareListener);

    /**
     * Failures may be thrown rather than sent to the listener, so callers handle both.
     */
    void share(BaseShareParam shareParam, ShareListener shareListener) throws Exception;

    void release();

    void destroy();
}
