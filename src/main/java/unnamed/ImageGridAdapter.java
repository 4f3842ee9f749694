package unnamed;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnera.android.network.image.WitImageView;
import com.zalnera.social.R;
import com.zalnera.social.bean.post.FileData;

import java.util.ArrayList;
import java.util.List;

/**
 * The images (FileData) of a topic or comment as square cells: the column width in a grid, or a
 * fixed size. A locked grid (paid topic, comment-to-read block attached) shows a lock over each
 * cell and opens nothing on a tap.
 */
public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.Holder> {

    private final Context context;
    /** Cell size in px; 0 = as wide as the column. */
    private final int size;
    /** Whether a cell shows the file's thumbnail while the image loads. */
    private final boolean withThumbnail;
    private final List<FileData> items = new ArrayList<>();
    private boolean locked;
    private boolean attached;
    private ItemClickListener listener;
    private RecyclerView recyclerView;

    public ImageGridAdapter(Context context) {
        this(context, 0, true);
    }

    public ImageGridAdapter(Context context, boolean withThumbnail) {
        this(context, 0, withThumbnail);
    }

    public ImageGridAdapter(Context context, int size, boolean withThumbnail) {
        this.context = context;
        this.size = size;
        this.withThumbnail = withThumbnail;
    }

    /** The image view of a cell (the gallery animates from it). */
    public static View getItemView(RecyclerView.ViewHolder holder) {
        return holder instanceof Holder ? ((Holder) holder).image : holder.itemView;
    }

    public void setData(List<FileData> files) {
        items.clear();
        if (files != null) items.addAll(files);
        notifyDataSetChanged();
    }

    public void setItems(List<FileData> files) {
        setData(files);
    }

    public void addAll(List<FileData> files) {
        if (files != null) items.addAll(files);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /** A comment-to-read block is attached: the images stay locked until it goes. */
    public void setAttached(boolean attached) {
        this.attached = attached;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void setItemClickListener(ItemClickListener listener) {
        setOnItemClickListener(listener);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_image_grid, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        FileData file = items.get(position);
        int side = size > 0 ? size : columnWidth();
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        params.width = size > 0 ? size : ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = side > 0 ? side : ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.itemView.setLayoutParams(params);
        boolean isLocked = locked || attached;
        holder.lock.setVisibility(isLocked ? View.VISIBLE : View.GONE);
        FileGlideModel model = new FileGlideModel(file.file_id, file.file_token,
                FileGlideModel.size(side > 0 ? side : 400));
        model.withThumbnail = withThumbnail;
        holder.image.setCenterCrop(true).load(model);
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (listener != null && !(locked || attached) && pos != RecyclerView.NO_POSITION) {
                listener.onItemClick(v, pos);
            }
        });
    }

    /** Width of one column of the grid (for square cells). */
    private int columnWidth() {
        int width = recyclerView != null && recyclerView.getWidth() > 0 ? recyclerView.getWidth()
                : context.getResources().getDisplayMetrics().widthPixels;
        int span = 3;
        if (recyclerView != null && recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            span = ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount();
        }
        return width / span;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final WitImageView image;
        final View lock;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_grid);
            lock = itemView.findViewById(R.id.tv_grid_lock);
        }
    }
}
