/*
 * Lists local image files in a RecyclerView as square WitImageView cells whose side is a third of
 * the screen width. Items are file paths. addItems appends and clearItems empties, and each is
 * followed by a full notifyDataSetChanged. The holder turns each path into a file-scheme URI and
 * loads it at the square size.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zalnera.android.network.image.WitImageView;

import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {

    private int imageSize;
    private ArrayList<String> items;
    private Context context;
    public ImageAdapter(Context context) {
        items = new ArrayList<>();
        this.context = context;
        // The size is computed once, from the width at construction, so a later rotation keeps the
        // old size. Integer division truncates, so 1080 / 3 = 360 and 1081 / 3 = 360.
        imageSize = context.getResources().getDisplayMetrics().widthPixels / 3;
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }
    public String getItem(int position) { return items.get(position); }

    @Override
    public int getItemCount() { return items.size(); }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) { holder.bindPath(getItem(position)); }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) { return new ImageViewHolder(new WitImageView(context)); }

    public void addItems(ArrayList<String> moreItems) {
        items.addAll(moreItems);
        notifyDataSetChanged();
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        private WitImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (WitImageView) itemView;
        }

        public void bindPath(String path) {
            // Layout params are rebuilt on each bind, so every recycled view gets the same square
            // size with a 5-pixel margin on each side.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imageSize, imageSize);
            layoutParams.setMargins(5, 5, 5, 5);
            imageView.setLayoutParams(layoutParams);

            Uri uri = new Uri.Builder()
                    .scheme("file")
                    .path(path)
                    .build();
            imageView.setOverrideSize(imageSize, imageSize).load(uri);
        }
    }
}
