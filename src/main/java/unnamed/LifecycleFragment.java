/*
 * Forwards its own stop and destroy to one callback. Since a fragment stops and is destroyed with
 * its activity, this reports the activity leaving the screen.
 */
package unnamed;

import android.content.Context;
import android.os.PowerManager;
import android.support.v4.app.Fragment;

/**
 * Headless fragment that reports its activity leaving the screen: when it stops (screenLocked true
 * if that is only the screen being turned off) and when it is destroyed (screenLocked false).
 */
public class LifecycleFragment extends Fragment {

    public interface Callback {
        void onStateChanged(boolean screenLocked);
    }

    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Without a context there is no PowerManager to ask, so that stop goes unreported.
        if (callback == null || getContext() == null) return;
        PowerManager pm = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
        // A missing PowerManager counts as not locked, which is the same answer as leaving the
        // screen.
        callback.onStateChanged(pm != null && !pm.isInteractive());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (callback != null) callback.onStateChanged(false);
    }
}
