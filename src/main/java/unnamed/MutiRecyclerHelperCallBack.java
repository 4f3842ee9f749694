/*
 * Three hooks a MutiRecyclerHelper calls per row. getItemViewType picks the type,
 * onCreateViewHolder makes a holder for that type, and onBindHolder fills it with the position's
 * item.
 */
package unnamed;

import android.view.ViewGroup;

/**
 * The rows of a MutiRecyclerHelper list, made by its owner: the holder for a view type, binding an
 * item to it, and each position's view type.
 */
public interface MutiRecyclerHelperCallBack<T, VH extends BaseViewHolder<T>> {

    VH onCreateViewHolder(ViewGroup parent, int viewType);

    void onBindHolder(VH holder, T item, int position);

    int getItemViewType(int position, T item);
}
