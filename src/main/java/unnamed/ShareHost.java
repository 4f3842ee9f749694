/*
 * Contract for a share handler: it supplies a Context, takes a ShareListener, receives activity
 * results and intents, and can be released. ShareSelectListener adds a callback for the chosen
 * SocializeMedia.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.zalnera.android.third.share.core.SocializeMedia;

public interface ShareHost {

    Context getContext();

    void setCallback(ShareListener shareListener);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void handleIntent(Intent intent);

    void release();

    interface ShareSelectListener extends ShareListener {

        /**
         * on select operation
         *
         * @param media Operation Type
         */
        void onMediaSelected(SocializeMedia media);

    }

}
