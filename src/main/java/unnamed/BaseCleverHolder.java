package unnamed;

import android.view.View;

/**
 * Holder of a BaseAdapter/CleverHeaderAdapter row: keeps the bound item, and names the child views
 * whose clicks go to the adapter's ItemClickListener.onItemChildClick.
 */
public class BaseCleverHolder<T> extends ViewBinder<T> {

    public BaseCleverHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setData(T data) {
        this.data = data;
    }

    /** Ids of the child views whose clicks are reported as item child clicks. */
    public int[] bindItemChildClick() {
        return new int[0];
    }
}
