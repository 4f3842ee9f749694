/*
 * Holds the files in a list and makes each cell a WitImageView that is itself the row view. Each
 * bind sizes the cell square, sets or clears the lock mask and loads the file through a
 * FileGlideModel sized to the cell. The side is the fixed size, or when that is 0, the attached
 * RecyclerView's width divided by its span count. locked and attached are only read at bind and
 * click time, so the mask changes only on a rebind.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalnera.android.network.image.WitImageView;
import com.zalnera.social.bean.post.FileData;

import java.util.ArrayList;
import java.util.List;

/**
 * The images (FileData) of a topic or comment as square image cells: the column width in a grid,
 * or a fixed size. A locked grid (paid topic, comment-to-read block attached) shows its images
 * behind a translucent white mask and opens nothing on a tap.
 */
public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.Holder> {

    /**
     * ARGB with alpha 0x88, drawn SRC_ATOP so the white covers only the image's own pixels.
     */
    private static final int LOCK_MASK = 0x88ffffff;
    private final Context context;
    /** Cell size in px; 0 = as wide as the column. */
    private final int size;
    /** Whether a cell shows the file's thumbnail while the image loads. */
    private final boolean withThumbnail;
    private final List<FileData> items = new ArrayList<>();
    private boolean locked;
    private boolean attached;
    private ItemClickListener listener;
    /**
     * Set when attached; until then columnWidth falls back to the screen width and 3 columns.
     */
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
        return holder.itemView;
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
        WitImageView view = new WitImageView(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        FileData file = items.get(position);
        int side = size > 0 ? size : columnWidth();
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // With a fixed size the cell is size x size; otherwise it fills its span and takes the
        // column width as its height, e.g. a 1080 px list with 3 spans gives 360 px square cells.
        params.width = size > 0 ? size : ViewGroup.LayoutParams.MATCH_PARENT;
        // A side of 0 (a list narrower than its span count) falls back to WRAP_CONTENT.
        params.height = side > 0 ? side : ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.itemView.setLayoutParams(params);
        boolean isLocked = locked || attached;
        // The mask is set or cleared on every bind because holders are recycled; otherwise a
        // reused cell would keep the mask on an unlocked image.
        if (isLocked) {
            holder.image.setColorFilter(LOCK_MASK, PorterDuff.Mode.SRC_ATOP);
        } else {
            holder.image.clearColorFilter();
        }
        FileGlideModel model = new FileGlideModel(file.file_id, file.file_token,
                FileGlideModel.size(side > 0 ? side : 400));
        model.withThumbnail = withThumbnail;
        holder.image.setCenterCrop(true).load(model);
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            // The lock is checked at click time, so setLocked or setAttached stops taps at once,
            // even before a rebind; getAdapterPosition gives the row's current index.
            if (listener != null && !(locked || attached) && pos != RecyclerView.NO_POSITION) {
                listener.onItemClick(v, pos);
            }
        });
    }

    /** Width of one column of the grid (for square cells). */
    private int columnWidth() {
        // Uses the list's width once laid out (getWidth() > 0), else the display width; without a
        // GridLayoutManager, 3 columns are assumed. Integer division drops the remainder, e.g.
        // 1000 / 3 = 333.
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

        Holder(WitImageView itemView) {
            super(itemView);
            image = itemView;
        }
    }
}
