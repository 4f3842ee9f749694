/*
 * Chooses a share handler from the runtime type of the content, keeps it in a static field and
 * runs it. Any other content type clears the field and does nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

public class ShareHelper {

    public static ShareAction shareHandler;

    public static void share(Activity activity, LogEntry shareContent,LogListener shareListen) {
        if (shareContent instanceof TextItem) {
            // TextItem content goes to WeChatShareHandler and WeiboContent to WeChatPayHandler.
            shareHandler= new WeChatShareHandler(activity,shareContent,shareListen);

        } else if (shareContent instanceof WeiboContent) {
            shareHandler= new WeChatPayHandler(activity,shareContent,shareListen);

        } else {
            // Cleared so getShareHandler does not return the handler from an earlier share.
            shareHandler = null;
            return;
        }
        shareHandler.execute();
    }



    public static void clear(){
        shareHandler=null;
    }
    public static ShareAction getShareHandler(){
        return shareHandler;
    }

    public static void onActivityResult(Activity activity,int requestCode, int resultCode, Intent data) {

    }
}
