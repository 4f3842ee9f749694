/*
 * Turns layout passes into keyboard show and hide events: enable registers one layout listener,
 * which on every pass compares the root view's height with the bottom of the visible frame. Only a
 * change of state reaches the listener, so it hears once per opening or closing, not once per
 * layout.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

/**
 * Watches whether the soft keyboard is open over an activity's content (the visible part of the
 * window shrinking by more than a quarter of the screen) and tells the listener on each change.
 * enable() also makes the window resize for the keyboard.
 */
public class KeyboardHelper {

    public interface Listener {
        void onKeyboardChanged(boolean isShow, int height);
    }

    private final Activity activity;
    private final View contentView;
    private Listener listener;
    private boolean shown;

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect visible = new Rect();
            contentView.getWindowVisibleDisplayFrame(visible);
            int screenHeight = contentView.getRootView().getHeight();
            // With a root height of 1920 and a visible bottom of 1100 this gives 820, over 480, so
            // the keyboard is shown; a 120 px gap at the bottom stays under the quarter and counts
            // as hidden.
            int keyboardHeight = screenHeight - visible.bottom;
            boolean nowShown = keyboardHeight > screenHeight / 4;
            if (nowShown != shown) {
                shown = nowShown;
                // A hidden keyboard is always reported with height 0.
                if (listener != null) listener.onKeyboardChanged(nowShown, nowShown ? keyboardHeight : 0);
            }
        }
    };

    public KeyboardHelper(Activity activity, View contentView) {
        this.activity = activity;
        this.contentView = contentView;
    }

    public void setOnKeyboardListener(Listener listener) {
        this.listener = listener;
    }

    public void enable() {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void disable() {
        // shown is kept, so after enable again only a change from the last reported state fires.
        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }
}
