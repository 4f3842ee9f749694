/*
 * Static shortcuts that return a new ShimmerWrapper.ShimmerBuilder for a RecyclerView, or a new
 * ViewHelper.ViewHelperBuilder for any View, with no other setup.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BuilderFactory {
    public static ShimmerWrapper.ShimmerBuilder newRecyclerBuilder(RecyclerView recyclerView) {
        return new ShimmerWrapper.ShimmerBuilder(recyclerView);
    }

    public static ViewHelper.ViewHelperBuilder newViewBuilder(View view) {
        return new ViewHelper.ViewHelperBuilder(view);
    }
}
