/*
 * Binds a list of FileBean records to RecyclerView rows, showing an icon picked from the bean's
 * type string, its title and its formatted size, and marking rows whose bean is in a selection
 * list. That list is supplied from outside through setSelectedFiles and is only read here. Callers
 * change it and then ask for a row refresh, so bindItem works out the mark and background again on
 * every bind. Row views come from item_file, and FileViewHolder looks up their child views once.
 */
package com.zalnera.android.basic.explorer.file;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnera.android.basic.R;
import com.zalnera.android.basic.explorer.data.model.FileBean;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.FileUtils;
import unnamed.ViewBinder;

public class FileAdapter extends unnamed.BaseRecyclerAdapter<FileAdapter.FileViewHolder, FileBean> {

    /**
     * bindItem checks membership with contains, so selection follows FileBean's equals; it must be
     * set before any row is bound.
     */
    private List<FileBean> selectedFiles;

    public FileAdapter(Context context) {
        super(context);
    }

    public void setSelectedFiles(List<FileBean> selectedFiles) {
        this.selectedFiles = selectedFiles;
    }

    public List<FileBean> getSelectedFiles() {
        return selectedFiles;
    }

    @Override
    public int getItemCount() {
        // items is inherited from the base adapter, so the row count is simply the number of items
        // it holds.
        return items.size();
    }

    @Override
    public void bindItem(FileViewHolder holder, int position) {
        FileBean fileBean = getItem(position);
        holder.icon.setImageResource(getFileIconRes(fileBean.getType()));
        holder.nameView.setText(fileBean.getTitle());
        holder.sizeView.setText(FileUtils.formatFileSize(fileBean.getSize()));
        // Both branches set both the mark and the background because holders are recycled; a
        // reused row would otherwise keep the previous row's look. INVISIBLE rather than GONE
        // keeps the mark's space in the layout, so the text does not shift when a row is toggled.
        if(selectedFiles.contains(fileBean)){
            holder.selectedMark.setVisibility(View.VISIBLE);
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context,R.color.color_whitethree));
        }else {
            holder.selectedMark.setVisibility(View.INVISIBLE);
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context,R.color.white));
        }
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_file, null);
        return new FileViewHolder(itemView);
    }

    static class FileViewHolder extends ViewBinder<FileBean> {

        private ImageView icon;
        private TextView nameView;
        private TextView sizeView;
        private TextView dateView;
        private ImageView selectedMark;

        public FileViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.file_iv);
            nameView = (TextView) itemView.findViewById(R.id.file_name_tv);
            sizeView = (TextView) itemView.findViewById(R.id.file_size_tv);
            dateView = (TextView) itemView.findViewById(R.id.file_date_modify);
            selectedMark = (ImageView) itemView.findViewById(R.id.img_selected);
        }

        /**
         * Left empty; the adapter's bindItem fills the views instead.
         */
        @Override
        public void setData2(FileBean fileBean) {

        }
    }


    /**
     * Maps a type string to a drawable; any other string, for example "xlsx", falls to default and
     * returns 0, meaning no drawable resource. The six keys are the same strings FilePickActivity
     * gives its tabs.
     */
    private int getFileIconRes(String extension) {
        int fileIcon = 0;
        switch (extension) {
            case "doc":
                fileIcon = R.drawable.ic_word;
                break;
            case "xls":
                fileIcon = R.drawable.ic_excel;
                break;
            case "ppt":
                fileIcon = R.drawable.ic_ppt;
                break;
            case "mp3":
                fileIcon = R.drawable.ic_audio;
                break;
            case "txt":
                fileIcon = R.drawable.ic_txt;
                break;
            case "pdf":
                fileIcon = R.drawable.ic_pdf;
                break;
            default:
                break;
        }
        return fileIcon;
    }
}
