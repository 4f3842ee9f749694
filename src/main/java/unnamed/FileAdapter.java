/*
 * RecyclerView adapter over its own list of FileData; setData replaces the list and addAll extends
 * it, and each ends in a full refresh. Binding fills three text views from the file, with
 * fallbacks when the extension, name or size is missing. The click handler reads the holder's
 * adapter position at tap time and calls the listener's onItemClick with the row, then
 * onItemChildClick with the name view.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnera.social.R;
import com.zalnera.social.bean.post.FileData;

import java.util.ArrayList;
import java.util.List;

/**
 * The files (FileData) of a topic, one row each: extension, name and size. A tap on a row is
 * reported both as a click on the row and on its file view, so a listener may take either.
 */
public class FileAdapter extends RecyclerView.Adapter<FileAdapter.Holder> {

    private final Context context;
    private final List<FileData> items = new ArrayList<>();
    private ItemClickListener itemClickListener;

    public FileAdapter(Context context) {
        this.context = context;
    }

    public FileData getItem(int position) {
        return items.get(position);
    }

    public List<FileData> getDatas() {
        // The live list: changes made through it do not appear until the adapter is notified.
        return items;
    }

    public void setDatas(List<FileData> files) {
        setData(files);
    }

    public void setData(List<FileData> files) {
        items.clear();
        // Clearing first and then calling addAll means a null list leaves the adapter empty and
        // refreshed.
        addAll(files);
    }

    public void addAll(List<FileData> files) {
        if (files != null) items.addAll(files);
        notifyDataSetChanged();
    }

    public void addItems(List<FileData> files) {
        addAll(files);
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public ItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        setItemClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_topic_file, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        FileData file = items.get(position);
        // An empty extension shows "?"; any other extension is shown in upper case, so "pdf"
        // appears as "PDF".
        holder.ext.setText(TextUtils.isEmpty(file.file_ext) ? "?" : file.file_ext.toUpperCase());
        // The file name from extras, or else the file id.
        String name = file.extras != null && !TextUtils.isEmpty(file.extras.filename)
                ? file.extras.filename : file.file_id;
        holder.name.setText(name);
        long size = file.extras != null ? file.extras.filesize : 0;
        // Without extras, or with a size of 0, the size stays blank; otherwise 2048 shows as
        // "2.00KB".
        holder.size.setText(size > 0 ? FileUtils.formatSize(size) : "");
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time, not at bind time, so a row that moved since
            // binding reports where it is now; NO_POSITION, seen during removal, is ignored.
            int pos = holder.getAdapterPosition();
            if (itemClickListener == null || pos == RecyclerView.NO_POSITION) return;
            itemClickListener.onItemClick(v, pos);
            itemClickListener.onItemChildClick(holder.name, pos);
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView ext;
        final TextView name;
        final TextView size;

        Holder(View itemView) {
            super(itemView);
            ext = itemView.findViewById(R.id.tv_file_ext);
            name = itemView.findViewById(R.id.tv_file_name);
            size = itemView.findViewById(R.id.tv_file_size);
        }
    }
}
