/*
 * Shows an image topic as a caption above a three-column photo grid, and opens a gallery when a
 * photo is tapped. Cells can be locked. bindContent locks them for unpaid premium topics, and the
 * comment-block hooks lock or unlock them as the comment-to-read block is attached or hidden.
 */
package com.zalnera.social.ui.topic.detail.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zalnera.android.push.R;
import com.zalnera.social.bean.topic.TopicDetailEntity;
import com.zalnera.social.ui.gallery.WitsGallery;

import unnamed.DensityUtil;
import unnamed.ImageGridAdapter;
import unnamed.ItemClickListener;

public class TopicPhotoContent extends AbsTopicContent implements ItemClickListener {
    private RecyclerView photoGrid;
    ImageGridAdapter photoAdapter;
    private TextView contentText;
    /**
     * Kept from bindContent so that item clicks open the same file list.
     */
    private TopicDetailEntity entity;


    public TopicPhotoContent(Context context) {
        super(context);
    }

    public TopicPhotoContent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    void bindViews(Context context, View contentView) {
        contentText = contentView.findViewById(R.id.tv_content);
        // The grid is looked up on this view rather than on contentView.
        photoGrid = findViewById(R.id.grid_photo);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        photoGrid.setLayoutManager(layoutManager);
        photoAdapter = new ImageGridAdapter(context, true);
        photoGrid.setAdapter(photoAdapter);
        photoGrid.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each side of every cell gets half of 6dp, so neighbouring cells end up 6dp apart
                // and the outer edge gets 3dp.
                int offset = DensityUtil.dip2px(getContext(), 6) / 2;
                outRect.top = offset;
                outRect.bottom = offset;
                outRect.left = offset;
                outRect.right = offset;
            }
        });
        photoAdapter.setOnItemClickListener(this);

    }

    @Override
    int getContentViewId() {
        return com.zalnera.social.R.layout.view_topic_photo_grid;
    }

    @Override
    void bindContent(TopicDetailEntity entity) {
        this.entity = entity;
        if (TextUtils.isEmpty(entity.content)) {
            contentText.setText(String.format("发送了%s张图片", entity.files.size()));
        } else {
            entity.showContent(contentText);
        }
        // Only a premium topic that still needs payment gets the mask and locked cells.
        if (entity.is_premium && entity.need_pay) {
            DensityUtil.setMaskColor(photoGrid, Color.parseColor("#88ffffff"));
            photoAdapter.setLocked(true);
        }
        // Items are replaced, not appended, on every bind.
        photoAdapter.clear();
        photoAdapter.addAll(entity.files);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The gallery receives the grid as its source view, the full file list, and the tapped
        // position as its starting point.
        WitsGallery.showFiles(getContext(), photoGrid, entity.files, position);
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    @Override
    public void hideCommentBlock() {
        super.hideCommentBlock();
        // notifyDataSetChanged rebinds every cell so the lock change shows at once.
        // attachCommentBlock does the reverse.
        photoAdapter.setLocked(false);
        photoAdapter.notifyDataSetChanged();
    }


    @Override
    public void attachCommentBlock() {
        super.attachCommentBlock();
        photoAdapter.setLocked(true);
        photoAdapter.notifyDataSetChanged();
    }
}
