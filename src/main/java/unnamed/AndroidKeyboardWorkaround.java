/*
 * Watches global layout of an activity's content child to detect the soft keyboard from the
 * window's visible frame, optionally resizing that child and reporting the state to a listener.
 * assistActivity only constructs an instance; the instance stays reachable through the
 * OnGlobalLayoutListener it registers. adjustForKeyboard runs on every layout pass and skips
 * passes where the visible height has not changed.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.zalnera.android.basic.logger.Logger;

/**
 * Android 键盘监听，根据键盘状态调整内容布局高度。
 */
@Deprecated
public class AndroidKeyboardWorkaround {

    public static final String NAME = "AndroidBug5497Workaround";

    /**
     * Resizes the content and registers no listener.
     */
    public static void assistActivity (Activity activity) {
        assistActivity(activity, null, true);
    }

    /**
     * 只监听键盘状态，不调整内容高度。
     */
    public static void assistActivity (Activity activity, SoftKeyboardListener listener) {
        assistActivity(activity, listener, false);
    }

    public static void assistActivity (Activity activity, SoftKeyboardListener listener, boolean resizeContent) {
        new AndroidKeyboardWorkaround(activity, listener, resizeContent);
    }

    private View contentView;
    private int previousVisibleHeight, baseHeight;
    private FrameLayout.LayoutParams contentParams;
    private int statusBarHeight;
    private int baseHeightOffset;
    private SoftKeyboardListener listener;
    private boolean resizeContent;
    private Activity activity;

    private AndroidKeyboardWorkaround(Activity activity, SoftKeyboardListener listener, boolean resizeContent) {
        this.activity = activity;
        this.listener = listener;
        this.resizeContent = resizeContent;
        // Requires android.R.id.content to hold at least one child whose layout params are
        // FrameLayout.LayoutParams; otherwise the casts or calls below fail.
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        this.contentView = content.getChildAt(0);
        contentView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        adjustForKeyboard();
                    }
                });
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        statusBarHeight = DensityUtil.getStatusBarHeight((Context) activity);
    }

    private void adjustForKeyboard() {
        final int currentHeight = getVisibleHeight();
        // previousVisibleHeight starts at 0, so the first layout pass always goes through.
        if (currentHeight == previousVisibleHeight){
            return;
        }

        Logger.log("parallax:" + (currentHeight - previousVisibleHeight));

        // 可见高度的变化恰好等于状态栏高度时，视为状态栏变化而非键盘变化。
        boolean statusShift = statusBarHeight > 0 && currentHeight - previousVisibleHeight == statusBarHeight;
        int screenHeight = contentView.getRootView().getHeight();
        int keyboardHeight = screenHeight - currentHeight;
        boolean keyboardOpen = false;
        // The keyboard counts as open when it covers more than a quarter of the root view: with a
        // 2000px root and 1200px visible, 800 > 500, so it is open; with 1900px visible, 100 is
        // not.
        if (keyboardHeight > screenHeight / 4){

            // 键盘唤醒状态。
            keyboardOpen = true;
            if (resizeContent) {
                int navigationBarHeight = DensityUtil.getNavigationBarHeight(activity);
                // Since screen minus keyboard is the visible height, the height becomes visible
                // height plus navigation bar height, e.g. 1200 + 120 = 1320.
                contentParams.height = screenHeight - keyboardHeight + navigationBarHeight;
            }
        } else if(resizeContent){
            // 键盘未唤醒：除状态栏变化外，减去状态栏高度。
            contentParams.height = screenHeight - (statusShift ? 0 : DensityUtil.getStatusBarHeight((Context) activity));
        }
        // Layout is requested even when resizeContent is false and the params were left unchanged.
        contentView.requestLayout();

        previousVisibleHeight = currentHeight ;
        // The listener receives screen minus visible height even when the keyboard is closed, so
        // the reported height is not zero in that case.
        if (listener != null)
            listener.onKeyboardChanged(keyboardOpen, keyboardHeight);
    }

    private int getVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }

    public interface SoftKeyboardListener {
        public void onKeyboardChanged(boolean isShowing, int heightOfKeyboard) ;
    }
}
