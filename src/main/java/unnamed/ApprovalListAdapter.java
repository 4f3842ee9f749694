/*
 * Adapter holding its own copy of the application list; every row is a MemberApprovalItemView
 * bound with its item and the current batch flag. Selection lives in each SelectedParam's
 * isSelected field, and switching batch mode off clears it. Row taps and taps on the approve
 * button reach the ItemClickListener with the row's current position.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zalnera.social.R;
import com.zalnera.social.bean.SelectedParam;
import com.zalnera.social.ui.circle.manage.view.MemberApprovalItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Applications to join a circle, each wrapped in a SelectedParam; in batch mode every row shows a
 * check box (select one, several or all), otherwise a button to approve it (a child click on
 * iosbtn_pass).
 */
public class ApprovalListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Filled by copying the given list's references, so later changes to the caller's list do not
     * show here, but the SelectedParam objects are shared.
     */
    private final List<SelectedParam> items = new ArrayList<>();
    private boolean batchMode;
    private ItemClickListener listener;

    public ApprovalListAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void setItems(List<SelectedParam> list) {
        items.clear();
        // A null list just empties the rows.
        if (list != null) items.addAll(list);
        notifyDataSetChanged();
    }

    public List<SelectedParam> getItems() {
        return items;
    }

    public SelectedParam getItem(int position) {
        return items.get(position);
    }

    public void remove(SelectedParam item) {
        // Removal is by equals, and nothing is redrawn when the item is not present.
        if (items.remove(item)) notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // Same as removeItemAt.
        removeItemAt(position);
    }

    public void removeItemAt(int position) {
        // Positions outside the list are ignored, so a stale position cannot throw.
        if (position < 0 || position >= items.size()) return;
        items.remove(position);
        // Only that row is removed, with its animation, and the rows below shift up.
        notifyItemRemoved(position);
    }

    public boolean isBatchMode() {
        return batchMode;
    }

    public void setBatchMode(boolean batchMode) {
        this.batchMode = batchMode;
        // Leaving batch mode clears every selection, so no row comes back checked later; that call
        // already redraws, and the next line redraws again for the new mode.
        if (!batchMode) setAllSelected(false);
        notifyDataSetChanged();
    }

    public void setAllSelected(boolean selected) {
        for (SelectedParam item : items) {
            // The flag is set on the shared SelectedParam objects, so the caller's own references
            // see it too.
            item.isSelected = selected;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MemberApprovalItemView view = new MemberApprovalItemView(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // ViewHolder is abstract, hence the empty anonymous subclass.
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        view.findViewById(R.id.iosbtn_pass).setOnClickListener(v -> {
            // The position is read at click time, since rows move after removals; NO_POSITION
            // means the row is no longer in the adapter.
            int position = holder.getAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION) listener.onItemChildClick(v, position);
        });
        view.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION) listener.onItemClick(v, position);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MemberApprovalItemView) holder.itemView).bind(items.get(position), batchMode);
    }
}
