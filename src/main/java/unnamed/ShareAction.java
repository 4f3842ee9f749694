/*
 * Base for share operations: subclasses get the activity, LogEntry callback and LogListener data
 * through the constructor and do their work in execute().
 */
package unnamed;

import android.app.Activity;

public abstract class ShareAction {
    protected Activity activity;
    protected LogEntry callback;
    protected LogListener shareData;

    public ShareAction(Activity activity, LogEntry callback, LogListener shareData) {
        this.activity = activity;
        this.callback = callback;
        this.shareData = shareData;
    }

    public abstract void execute();
}
