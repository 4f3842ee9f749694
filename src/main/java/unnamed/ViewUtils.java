/*
 * Runs work once a view has its real size and position.
 */
package unnamed;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ViewUtils {

    /** Runs the action once the view is laid out: now if it already is, else after its next layout. */
    public static void doOnLayout(final View view, final Function1<View, Unit> action) {
        // A view that is laid out but has a layout request pending is not final yet, so it waits
        // as well.
        if (view.isLaidOut() && !view.isLayoutRequested()) {
            action.invoke(view);
            return;
        }
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The listener removes itself before acting, so the action runs once and not on
                // every later layout.
                v.removeOnLayoutChangeListener(this);
                action.invoke(v);
            }
        });
    }
}
