// Stand-in for blurdialogfragment (not served): a support-library DialogFragment meant to blur the
// screen behind it. This stand-in draws no blur; with dimming on, the window behind is dimmed.
package fr.tvbarthel.lib.blurdialogfragment;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.view.Window;
import android.view.WindowManager;

public class SupportBlurDialogFragment extends DialogFragment {

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null && isDimmingEnable()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    /** Blur radius, in pixels of the down-scaled screen. */
    protected int getBlurRadius() {
        return 8;
    }

    /** How much the screen is shrunk before blurring. */
    protected float getDownScaleFactor() {
        return 4f;
    }

    protected boolean isDimmingEnable() {
        return false;
    }

    protected boolean isActionBarBlurred() {
        return false;
    }

    protected boolean isDebugEnable() {
        return false;
    }

    protected boolean isRenderScriptEnable() {
        return false;
    }
}
