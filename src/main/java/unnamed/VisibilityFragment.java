/*
 * A headless fragment that turns its host's start and stop into a single hidden flag for one
 * listener.
 */
package unnamed;

import android.support.v4.app.Fragment;

/**
 * Headless fragment that reports when its activity is hidden (stopped) and shown again (started).
 */
public class VisibilityFragment extends Fragment {

    public interface Callback {
        void onHiddenChanged(boolean hidden);
    }

    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onStart() {
        super.onStart();
        // With no callback set, the change is dropped and is not replayed later.
        if (callback != null) callback.onHiddenChanged(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (callback != null) callback.onHiddenChanged(true);
    }
}
