/*
 * Holder whose item view is the layout_shimmer container, with the given layout inflated inside
 * it.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zalnera.android.basic.R;

public class ShimmerViewHolder extends RecyclerView.ViewHolder {
    public ShimmerViewHolder(LayoutInflater inflater, ViewGroup root, int layoutId) {
        super(inflater.inflate(R.layout.layout_shimmer, root, false));
        // The cast throws unless layout_shimmer's root is a ViewGroup; the child is attached to
        // it.
        inflater.inflate(layoutId, (ViewGroup) this.itemView, true);
    }
}
