/*
 * Holds a row's view, its optional ViewProvider and the bound item, with hooks for the owning
 * adapter. bindItemChildClick lists the child ids to wire, and applyBindConfig wires row and child
 * clicks straight to a listener.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView holder over a plain item view or over a ViewProvider (which inflates and binds its
 * own view). setData2 is the same bind as setData.
 */
public class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    protected View view;
    protected ViewProvider<T> viewProvider;
    protected T data;

    public BaseViewHolder(View itemView) {
        super(itemView);
        this.view = itemView;
    }

    /**
     * getView is called twice, once for itemView and once for view, so both fields match only if
     * the provider returns the same view each time.
     */
    public BaseViewHolder(ViewProvider<T> viewProvider) {
        super(viewProvider.getView());
        this.view = viewProvider.getView();
        this.viewProvider = viewProvider;
    }

    public ViewProvider<T> getProvider() {
        return viewProvider;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setData2(T data) {
        setData(data);
    }

    /** Ids of the child views whose clicks are reported as item child clicks. */
    public int[] bindItemChildClick() {
        // None by default; subclasses return the ids of the children whose taps should reach
        // onItemChildClick.
        return new int[0];
    }

    /**
     * Sends taps and long presses on the row to the listener (with the adapter position); with
     * bindChildren, also taps on its child views (bindItemChildClick).
     */
    public void applyBindConfig(ItemClickListener listener, boolean bindChildren) {
        if (listener == null) return;
        // Unlike in BaseAdapter, the position is passed on unchecked, so a tap on a removed row
        // gives NO_POSITION (-1).
        itemView.setOnClickListener(v -> listener.onItemClick(v, getAdapterPosition()));
        itemView.setOnLongClickListener(v -> {
            // The long press is always consumed.
            listener.onItemLongClick(v, getAdapterPosition());
            return true;
        });
        if (bindChildren) {
            for (int id : bindItemChildClick()) {
                View child = itemView.findViewById(id);
                if (child != null) child.setOnClickListener(v -> listener.onItemChildClick(v, getAdapterPosition()));
            }
        }
    }
}
