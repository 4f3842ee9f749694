/*
 * Shows categories in a RecyclerView and keeps which of them are selected. A tap is only passed to
 * the item click listener with the row's current position. The screen then calls toggleSelected,
 * which flips the category in the selected list, redraws that row and sends the listener a copy of
 * the selection. setData replaces the items and empties the selection, so a new list always starts
 * with nothing picked.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnera.social.R;
import com.zalnera.social.bean.circle.Category;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of circle categories that the user picks from (the new-user guide): a tap goes to the item
 * click listener, toggleSelected marks a category and tells the listener the selection.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.Holder> {

    public interface CategoryAdapterListener {
        void onSelectedCategoriesChanged(List<Category> categories);
    }

    private final Context context;
    private final List<Category> data = new ArrayList<>();
    /**
     * A list rather than a set, so the order of picking is kept; remove and contains go by
     * Category equality.
     */
    private final ArrayList<Category> selected = new ArrayList<>();
    private CategoryAdapterListener categoryAdapterListener;
    private ItemClickListener itemClickListener;

    public CategoryAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<Category> categories) {
        data.clear();
        selected.clear();
        if (categories != null) data.addAll(categories);
        notifyDataSetChanged();
    }

    public void setCategoryAdapterListener(CategoryAdapterListener listener) {
        this.categoryAdapterListener = listener;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void toggleSelected(int position) {
        Category category = data.get(position);
        // remove returns true when the category was selected, which deselects it; otherwise the
        // category is appended at the end. For example, picking A, then B, then A again leaves
        // [B].
        if (!selected.remove(category)) selected.add(category);
        notifyItemChanged(position);
        // The listener gets a copy, so it cannot change the adapter's own selection.
        if (categoryAdapterListener != null) categoryAdapterListener.onSelectedCategoriesChanged(selectedCategories());
    }

    /** The picked categories, in the order they were picked. */
    public ArrayList<Category> selectedCategories() {
        return new ArrayList<>(selected);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_guide_category, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Category category = data.get(position);
        holder.name.setText(category.name);
        // The selected state lets the item's background mark picked categories; it is set on every
        // bind because rows are recycled.
        holder.itemView.setSelected(selected.contains(category));
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time because the row may have moved since it was
            // bound; it can be RecyclerView.NO_POSITION (-1) while the adapter is updating.
            if (itemClickListener != null) itemClickListener.onItemClick(v, holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_category_name);
        }
    }
}
