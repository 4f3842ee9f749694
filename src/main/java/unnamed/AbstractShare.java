/*
 * Serves as the base for share handlers: it holds a context, the share configuration, a listener
 * and a ShareCore whose callback sends progress text and image-compress failures to that listener.
 * Every lifecycle entry point (the constructor, onCreate, onNewIntent and onActivityResult)
 * re-resolves the context from the given activity. The listener is set by onCreate,
 * onActivityResult, share or setShareListener, and release clears it. Background work runs on the
 * configuration's task executor. A failure there is reported on the main thread as onError with
 * code -242.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zalnera.android.third.share.core.WitsShareConfiguration;
import com.zalnera.android.third.share.core.error.ShareException;
import com.zalnera.android.third.share.core.listener.ShareListener;
import com.zalnera.android.third.share.core.shareparam.BaseShareParam;
import com.tencent.open.utils.ThreadManager;

public abstract class AbstractShare implements ShareApi {

    /**
     * Uses the runtime subclass's simple name, not "AbstractShare".
     */
    protected String tag = getClass().getSimpleName();

    protected Context context;
    protected ShareCore shareCore;
    protected WitsShareConfiguration shareConfiguration;

    private ShareListener shareListener;

    public AbstractShare(Activity activity, WitsShareConfiguration configuration) {
        // The context has to be resolved before the ShareCore below receives it.
        // shouldUseActivityContext runs here, during construction, so an override must not rely on
        // subclass fields, which are not yet initialised.
        initContext(activity);
        this.shareConfiguration = configuration;
        // compressCallback is a field initialiser, so Java has already set it before this
        // constructor body runs and ShareCore receives a non-null callback.
        this.shareCore = new ShareCore(context, shareConfiguration, compressCallback);
    }

    /**
     * The default of false keeps the application context, which outlives the activity. Subclasses
     * return true when they need the activity itself.
     */
    protected boolean shouldUseActivityContext() {
        return false;
    }

    private void initContext(Activity activity) {
        if (shouldUseActivityContext()) {
            this.context = activity;
        } else {
            this.context = activity.getApplicationContext();
        }
    }

    @Override
    public void destroy() {
        release();
    }

    protected void onRelease() {

    }

    protected ShareListener getShareListener() {
        return shareListener;
    }


    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void release() {
        // After release, getContext returns null and listener calls are skipped, because every
        // caller checks for null first.
        shareListener = null;
        context = null;
    }

    /**
     * Wraps the task so that any Exception it throws is printed and turned into an onError(-242)
     * on the main thread instead of escaping on the executor thread.
     */
    protected void executeTask(final Runnable runnable) {
        shareConfiguration.getTaskExecutor().execute(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            runnable.run();
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (getShareListener() != null) {
                                runOnMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The listener is checked again inside the posted
                                        // runnable, because release may clear it between posting
                                        // and running.
                                        if (getShareListener() != null) {
                                            getShareListener().onError(getShareMedia(), -242, new ShareException("Share failed"));
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
        );
    }


    @Override
    public boolean isSupported() {
        // Defaults to unsupported; a concrete share handler overrides this.
        return false;
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState, ShareListener shareListener) {
        initContext(activity);
        this.shareListener = shareListener;
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        initContext(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, ShareListener shareListener) {
        initContext(activity);
        this.shareListener = shareListener;
    }

    @Override
    public void share(final BaseShareParam shareParam, final ShareListener shareListener) throws Exception {
        // The base implementation only records the listener. Subclasses call super and then do the
        // actual sharing.
        this.shareListener = shareListener;
    }

    protected void runOnMain(Runnable runnable) {
        // This always posts, so the runnable runs later even when the caller is already on the
        // main thread.
        ThreadManager.getMainHandler().post(runnable);
    }

    protected void showToast(int textRes) {
        // The string resource can only be resolved while a context exists. After release, the
        // message is dropped silently.
        if (getContext() != null) {
            showToast(getContext().getString(textRes));
        }
    }

    /**
     * No toast is shown here; the text goes to the listener's onProgress on the main thread.
     */
    protected void showToast(final String message) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (getShareListener() != null) {
                    getShareListener().onProgress(getShareMedia(), message);
                }
            }
        });
    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    private ShareCore.ShareCallback compressCallback = new ShareCore.ShareCallback() {
        @Override
        public void showToast(int res) {
            AbstractShare.this.showToast(res);
        }

        @Override
        public void onCompressFailed() {
            // Unlike executeTask's error path, this calls the listener directly on whatever thread
            // ShareCore invokes the callback from.
            if (getShareListener() != null) {
                getShareListener().onError(getShareMedia(),  -242, new ShareException("Image compress failed"));
            }
        }
    };
}
