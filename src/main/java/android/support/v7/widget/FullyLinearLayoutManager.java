/*
 * Turns on auto-measure in both constructors, so a RecyclerView whose height is wrap_content is
 * sized from its laid-out items instead of filling its parent, and the outer scrolling view moves
 * it whole.
 */
package android.support.v7.widget;

import android.content.Context;

/**
 * A LinearLayoutManager for lists nested in a scrolling card or page: the list is measured to
 * hold all of its items (wrap_content), so the outer view scrolls it as a whole.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
        setAutoMeasureEnabled(true);
    }

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        setAutoMeasureEnabled(true);
    }
}
