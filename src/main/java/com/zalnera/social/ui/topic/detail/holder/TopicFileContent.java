/*
 * Shows a file-attachment topic as a caption above a vertical list of files, and opens each file
 * by its kind when tapped. bindContent fills the adapter and keeps its own copy of the files.
 * openPhotoGallery filters that copy to build a photo-only gallery.
 */
package com.zalnera.social.ui.topic.detail.holder;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalnera.android.basic.recyclerhelper.itemdecoration.ItemDecorations;
import com.zalnera.android.push.R;
import com.zalnera.social.bean.post.FileData;
import com.zalnera.social.bean.topic.TopicDetailEntity;
import com.zalnera.social.ui.gallery.GalleryActivity;
import com.zalnera.social.ui.pdf.PDF_Go;
import com.zalnera.social.util.FileOpener;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtil;
import unnamed.FileAdapter;
import unnamed.ItemClickListener;

public class TopicFileContent extends AbsTopicContent implements ItemClickListener{
    private TextView contentText;
    private FileAdapter fileAdapter;
    /**
     * Holds the same FileData instances as the adapter, so indexOf in openPhotoGallery finds the
     * tapped item.
     */
    private List<FileData> files;



    public TopicFileContent(Context context) {
        super(context);
    }

    @Override
    void bindViews(Context context, View contentView) {
        contentText = (TextView) contentView.findViewById(R.id.tv_content);
        RecyclerView recyclerView = contentView.findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        // Nested scrolling is off so that the enclosing scroll container does the scrolling.
        recyclerView.setNestedScrollingEnabled(false);
        fileAdapter = new FileAdapter(getContext());
        fileAdapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(fileAdapter);
        // Color 0 is fully transparent, so the 4dp divider only adds spacing.
        recyclerView.addItemDecoration(new ItemDecorations.DividerBuilder(getContext())
                .size(DensityUtil.dip2px(getContext(), 4))
                .color(0)
                .build());
    }

    @Override
    int getContentViewId() {
        return com.zalnera.social.R.layout.topic_type_file;
    }

    @Override
    void bindContent(TopicDetailEntity entity) {
        fileAdapter.clear();
        fileAdapter.addAll(entity.files);
        files = new ArrayList<>();
        files.addAll(entity.files);
        // When the topic has no text, the caption falls back to a count of the files.
        if (TextUtils.isEmpty(entity.content)) {
            contentText.setText("上传了" + entity.files.size() + "个文件");
        } else {
            entity.showContent(contentText);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        FileData file = fileAdapter.getItem(position);
        // Photos open in the gallery, PDFs in the PDF viewer, and anything else through
        // FileOpener, which needs the context to be an Activity.
        if (file.isPhoto()) {
            openPhotoGallery(file);
        } else if (file.isPDF()) {
            PDF_Go.INSTANCE.go(view.getContext(), file);
        } else {
            FileOpener.open((Activity) getContext(), file);
        }
    }

    private void openPhotoGallery(FileData file) {
        List<FileData> photoList = new ArrayList<>();
        for (FileData fileData : files) {
            if (fileData.isPhoto()) {
                photoList.add(fileData);
            }
        }
        // The start index is the photo's place among photos only. For files [doc, photoA, photoB],
        // tapping position 2 gives index 1.
        int index = photoList.indexOf(file);
        GalleryActivity.start(getContext(), photoList, index);
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }
}
