/*
 * Swaps a view in its parent for another view, putting the replacement at the source's index with
 * the source's layout params and id, and can put the source back. The parent and index are looked
 * up lazily on first use and then cached, so the first swap must happen while the source is still
 * attached.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class ViewSwapper {

    private static final String TAG = "us";
    private final int sourceId;
    private final android.view.ViewGroup.LayoutParams sourceLP;
    private final View sourceView;
    private ViewGroup parent;
    private View currentView;
    private View swappedView;
    /**
     * -1 means no inflated layout is shown; restoreSource resets the field to this value.
     */
    private int layoutRes = -1;
    private int indexInParent = 0;

    public ViewSwapper(@NonNull View sourceView) {
        this.sourceView = sourceView;
        sourceLP = this.sourceView.getLayoutParams();
        currentView = this.sourceView;
        sourceId = currentView.getId();
    }

    private boolean ensureParent() {
        if (parent == null) {
            ViewParent vp = sourceView.getParent();
            parent = (ViewGroup) vp;

            if (parent == null) {
                Log.e(TAG, "the source view have not attach to any view");
                return false;
            }

            // If the source is not found among the children, indexInParent keeps its earlier
            // value, which is 0 at first.
            final int cCount = parent.getChildCount();
            for (int i = 0; i < cCount; i++) {
                View child = parent.getChildAt(i);
                if (sourceView == child) {
                    indexInParent = i;
                    return true;
                }
            }
        }

        return true;
    }

    public void showLayout(int layoutRes) {
        // Requesting the layout already shown does nothing, so a layout is not inflated again
        // until a different one or a restore comes in between.
        if (this.layoutRes != layoutRes) {
            if (!ensureParent()) {
                return;
            }
            this.layoutRes = layoutRes;
            LayoutInflater lif = LayoutInflater.from(sourceView.getContext());
            // Inflated against the parent with attachToRoot false, so swapView can insert it at
            // the saved index.
            View dstView = lif.inflate(this.layoutRes, parent, false);
            swapView(dstView);
        }
    }

    public View getSourceView() {
        return sourceView;
    }

    public View getSwappedView() {
        return swappedView;
    }

    public void restoreSource() {
        // Does nothing if no swap has resolved the parent yet.
        if (parent != null) {
            parent.removeView(currentView);
            parent.addView(sourceView, indexInParent, sourceLP);
            currentView = sourceView;
            swappedView = null;
            layoutRes = -1;
        }
    }

    public void swapView(View newView) {
        if(currentView == newView) {
            return;
        }

        // A view that still has a parent is detached first, because addView rejects a child that
        // already has one.
        if(newView.getParent() != null) {
            ((ViewGroup) newView.getParent()).removeView(newView);
        }

        if (!ensureParent()) {
            return;
        }

        swappedView = newView;

        parent.removeView(currentView);
        // The replacement takes the source's id, so lookups by that id find whichever view is
        // currently shown.
        swappedView.setId(sourceId);
        parent.addView(swappedView, indexInParent, sourceLP);
        currentView = swappedView;
    }

    public View getCurrentView() {
        return currentView;
    }
}
