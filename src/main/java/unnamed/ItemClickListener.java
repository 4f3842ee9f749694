/*
 * Only onItemClick is abstract, so a lambda can serve; child and long clicks do nothing unless
 * overridden.
 */
package unnamed;

import android.view.View;

/**
 * Clicks on the items of a list: the item itself, a child view of it, or a long press.
 */
public interface ItemClickListener {

    void onItemClick(View view, int position);

    default void onItemChildClick(View view, int position) {
    }

    default void onItemLongClick(View view, int position) {
    }
}
