/*
 * A RecyclerView adapter that shows three fixed publish-type tiles followed by one square image
 * tile per string in items. Every tile is a square a third of the screen wide, so the grid holds
 * three per row. The type tiles take their names from a string array and their icons from the
 * icons array, by position. Clicks go to the PublishItemListener: a type tile reports its position
 * 0 to 2, and an image tile reports its string and its adapter position. addItems appends strings
 * and redraws the whole list.
 */
package com.zalnera.social.ui.post;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnera.social.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtil;

public class PublishTypeAdapter extends RecyclerView.Adapter {
    private Context                  context;
    private List<String>             items;
    /**
     * Side length of every tile in pixels, shared by both view types through itemParams.
     */
    private int                      itemSize;
    private RecyclerView.LayoutParams itemParams;
    private PublishItemListener      listener;

    private String[]                 typeNames;
    /**
     * Indexed by adapter position 0 to 2, in step with typeNames, so both need at least three
     * entries.
     */
    private int[]                    icons = {R.mipmap.ic_take_photo, R.mipmap.ic_gallery,
            R.mipmap.ic_voice_record};
    public PublishTypeAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
        // Integer third of the first value from getScreenSize; for example 1080 gives 360 and 1000
        // gives 333.
        itemSize = DensityUtil.getScreenSize(context)[0] / 3;
        itemParams = new RecyclerView.LayoutParams(itemSize, itemSize);
        typeNames=context.getResources().getStringArray(R.array.wits_publish_type);
    }

    @Override
    public int getItemCount() {
        // The three type tiles are always counted, so an empty items list still shows three tiles.
        return items.size() + 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to 2 use type 100; later positions fall back to the default type 0 of
        // RecyclerView.Adapter, which onCreateViewHolder treats as an image tile.
        if (position < 3) {
            return 100;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        // An index past the end of typeNames or icons throws inside this try, is only printed, and
        // leaves that tile unbound.
        try {
            if (type == 100) {
                ((PublishTypeViewHolder) holder).nameView.setText(typeNames[position]);
                ((PublishTypeViewHolder) holder).iconView.setImageResource(icons[position]);
            } else {
                ImageView view = (ImageView) holder.itemView;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 100) {
            // Inflated with no parent, so the root has no layout params until the next line sets
            // the square itemParams.
            View view = LayoutInflater.from(context).inflate(R.layout.topic_publish_pannel, null);
            view.setLayoutParams(itemParams);
            return new PublishTypeViewHolder(view);
        } else {
            ImageView view = new ImageView(context);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setLayoutParams(itemParams);
            view.setBackgroundResource(R.color.witsWindowBg);
            return new PhotoViewHolder(view);
        }
    }

    /**
     * Appends rather than replaces, then rebinds every row, including the three type tiles.
     */
    public void addItems(List<String> data) {
        items.addAll(data);
        notifyDataSetChanged();
    }

    class PhotoViewHolder extends RecyclerView.ViewHolder {
        public PhotoViewHolder(final View itemView) {
            super(itemView);
            itemView.setOnClickListener(listenerView->{
                    if (listener != null) {
                        int pos = getAdapterPosition();
                        // -1 is RecyclerView.NO_POSITION, returned when the holder is no longer
                        // bound, so stale clicks are dropped.
                        if (pos != -1) {
                            // Subtracting 3 skips the type tiles: adapter position 3 maps to items
                            // index 0, and position 5 maps to index 2.
                            listener.onFileClick(items.get(pos - 3), pos);
                        }
                    }
            });
        }
    }

    class PublishTypeViewHolder extends RecyclerView.ViewHolder {
        public TextView  nameView;
        public ImageView iconView;

        public PublishTypeViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.publish_type_name);
            iconView = (ImageView) itemView.findViewById(R.id.publish_type_img);
            itemView.setOnClickListener(listenerView->{
                    if (listener != null) {
                        int pos = getAdapterPosition();
                        if (pos != -1) {
                            // Position here is 0, 1 or 2 and matches the order of typeNames and
                            // icons.
                            listener.onTypeClick(pos);
                        }
                    }
            });
        }
    }

    public void setOnItemClickListener(PublishItemListener listener) {
        this.listener = listener;
    }

    public interface PublishItemListener {
        void onTypeClick(int position);

        void onFileClick(String url, int position);
    }
}
