/*
 * Content for an article topic, built on AbsTopicContent. bindViews runs during construction to
 * find the views and set up the file list. bindContent fills the title, the summary or a
 * placeholder, either a preview image or an arrow icon, and the attached files. The title and the
 * icon open the article URL through Router. A tapped photo opens in a gallery of the article's
 * photos only; other files go to FileOpener.
 */
package com.zalnera.social.ui.topic.detail.holder;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zalnera.android.basic.recyclerhelper.itemdecoration.ItemDecorations;
import com.zalnera.android.basic.widget.IconView;
import com.zalnera.android.network.image.WitImageView;
import com.zalnera.android.push.R;
import com.zalnera.social.bean.post.FileData;
import com.zalnera.social.bean.topic.ArticleEntity;
import com.zalnera.social.bean.topic.TopicDetailEntity;
import com.zalnera.social.ui.gallery.GalleryActivity;
import com.zalnera.social.util.FileOpener;
import com.qualeno.robin.Router;

import java.util.ArrayList;
import java.util.List;

import unnamed.CollectionUtils;
import unnamed.DensityUtil;
import unnamed.FileAdapter;
import unnamed.ImageUrlUtil;
import unnamed.ItemClickListener;

public class TopicArticleContent extends AbsTopicContent implements ItemClickListener {
    private TextView contentText;
    private TextView titleText;
    private WitImageView previewImage;
    private IconView linkIcon;
    private RecyclerView filesList;
    private FileAdapter filesAdapter;
    private List<FileData> files;
    private ArticleEntity article;

    public TopicArticleContent(Context context) {
        super(context);
    }

    @Override
    void bindViews(Context context, View container) {
        contentText = (TextView) container.findViewById(R.id.tv_content);
        titleText = (TextView) container.findViewById(com.zalnera.social.R.id.tv_title);
        linkIcon = (IconView) container.findViewById(com.zalnera.social.R.id.icon_arrow);
        previewImage = (WitImageView) container.findViewById(com.zalnera.social.R.id.img_preview);


        filesList = (RecyclerView) container.findViewById(R.id.recyclerview);
        // The list sits inside a scrolling parent, so nested scrolling is off and scroll gestures
        // pass to the parent.
        filesList.setHasFixedSize(true);
        filesList.setNestedScrollingEnabled(false);

        filesAdapter = new FileAdapter(getContext());
        filesAdapter.setOnItemClickListener(this);

        filesList.setLayoutManager(new LinearLayoutManager(context));
        filesList.setAdapter(filesAdapter);
        // Color 0 is fully transparent, so the divider only adds a 4dp gap between files.
        filesList.addItemDecoration(new ItemDecorations.DividerBuilder(getContext())
                .size(DensityUtil.dp2px(getContext(), 4))
                .color(0).build());
    }

    public TopicArticleContent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    void bindContent(TopicDetailEntity entity) {
        // entity.article must be non-null; otherwise the exception is caught and printed by
        // setData's try around bindContent.
        article = entity.article;
        titleText.setText(article.title);
        // An empty content string shows a fixed placeholder instead of a blank line.
        if (TextUtils.isEmpty(entity.content)) {
            contentText.setText("发表一篇长文章");
        } else {
            entity.showContent(contentText);
        }

        // Both listeners read entity.article.url when tapped, not at bind time.
        linkIcon.setOnClickListener(v -> Router.open(getContext(), entity.article.url));
        titleText.setOnClickListener(v -> Router.open(getContext(), entity.article.url));

        if (TextUtils.isEmpty(article.preview_image)) {
            previewImage.setVisibility(View.GONE);
            linkIcon.setVisibility(VISIBLE);
        } else {
            // The preview replaces the arrow icon, so exactly one of the two is visible.
            String imageUrl = ImageUrlUtil.resize(article.preview_image, 1, 200, 200);
            previewImage.load(imageUrl);
            previewImage.setVisibility(VISIBLE);
            linkIcon.setVisibility(View.GONE);
        }

        filesAdapter.clear();
        filesAdapter.addItems(entity.files);
        // files is a separate copy of the list handed to the adapter, used by openPhoto. A null
        // files list gives an empty copy, so openPhoto can still iterate.
        files = new ArrayList<>();
        if (entity.files != null) {
            files.addAll(entity.files);
        }
        // The list is hidden for a null or empty files list.
        filesList.setVisibility(CollectionUtils.isEmpty(entity.files) ? View.GONE : VISIBLE);
    }

    @Override
    public void onItemClick(View view, int position) {
        FileData file = filesAdapter.getItem(position);
        // Non-photo files are opened by FileOpener, which needs the context to be an Activity.
        if (file.isPhoto()) {
            openPhoto(file);
        } else {
            FileOpener.open((Activity) getContext(), file);
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    private void openPhoto(FileData fileData) {
        // The gallery gets only photos, so the index is recomputed in the filtered list. With
        // files [document, photoA, photoB], tapping photoB at position 2 gives the list [photoA,
        // photoB] and index 1.
        List<FileData> finalFiles = new ArrayList<>();
        for (FileData file : files) {
            if (file.isPhoto()) {
                finalFiles.add(file);
            }
        }
        int index = finalFiles.indexOf(fileData);
        GalleryActivity.start(getContext(), finalFiles, index);
    }

    @Override
    int getContentViewId() {
        return com.zalnera.social.R.layout.topic_type_article;
    }


}
