/*
 * Holder whose setData stores the item in the inherited data field and updates no views.
 */
package unnamed;

import android.view.View;

/**
 * Holder of a BaseAdapter/CleverHeaderAdapter row: keeps the bound item.
 */
public class BaseCleverHolder<T> extends ViewBinder<T> {

    public BaseCleverHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setData(T data) {
        this.data = data;
    }
}
