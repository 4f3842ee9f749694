/*
 * Shows a quoted topic that carries images: a text line and a three-column image grid, or only the
 * text when the topic is paid. AbsTopicQuoardContent reaches this class through
 * bindChildContainer, which inflates the layout and wires the grid, and setChildData, which fills
 * it. The adapter reports taps back to this view. A tap opens the gallery on the inherited mData
 * files at the tapped index. hideCommentBlock and attachCommentBlock switch the adapter's attached
 * flag and then force a full rebind.
 */
package com.zalnera.social.ui.topic.detail.holder;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalnera.social.R;
import com.zalnera.social.bean.topic.TopicDetailEntity;
import com.zalnera.social.ui.gallery.WitsGallery;

import unnamed.DensityUtil;
import unnamed.ImageGridAdapter;
import unnamed.ItemClickListener;

public class TopicQuoardImage extends AbsTopicQuoardContent implements ItemClickListener {

    private TextView tvContent;
    private RecyclerView imageList;
    private ImageGridAdapter adapter;

    public TopicQuoardImage(Context context) {
        super(context);
    }

    public TopicQuoardImage(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicQuoardImage(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void bindChildContainer(Context context, ViewGroup parent) {

        LinearLayout.inflate(context, R.layout.view_topic_quoard_image, parent);
        tvContent = (TextView) findViewById(R.id.tv_content);
        imageList = (RecyclerView) findViewById(R.id.recyclerview);

        adapter = new ImageGridAdapter(context, true);
        // Three cells per row. Each cell is inset by half of 6dp on every side except the left of
        // adapter position 0. Two neighbouring cells therefore sit a full 6dp apart. At density 2,
        // dp2px gives 12, so each inset is 6px.
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        imageList.setLayoutManager(manager);
        imageList.setAdapter(adapter);
        imageList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                int padding = DensityUtil.dp2px(getContext(), 6.0F) / 2;
                outRect.top = padding;
                outRect.bottom = padding;
                outRect.left = position == 0 ? 0 : padding;
                outRect.right = padding;
            }
        });

        //图片点击监听
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void hideCommentBlock() {
        super.hideCommentBlock();
        // The attached flag only reaches cells when they rebind, so notifyDataSetChanged must
        // follow every flag change.
        adapter.setAttached(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void attachCommentBlock() {
        super.attachCommentBlock();
        adapter.setAttached(true);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void setChildData(TopicDetailEntity topic) {

        String content = topic.content;

        if (topic.need_pay) {

            int text = JSON.parseObject(topic.content_preview).getIntValue("content_length");
            int image = JSON.parseObject(topic.content_preview).getIntValue("image_count");
            if (text == 0) {
                String.format("发送了%s张图片", image);
            } else String.format("回答了%s个字+%s张图片", text, image);
        } else if (TextUtils.isEmpty(content)) {
            String.format("发送了%s张图片", topic.files.size());
        }

        // The text is set the same way whatever the pay state. Only the grid below depends on
        // need_pay.
        topic.showContent(tvContent);

        if (topic.need_pay) {
            // Paid topics hide the grid without calling setData, so the adapter keeps whatever
            // data it held from an earlier bind.
            imageList.setVisibility(GONE);
        } else {
            imageList.setVisibility(VISIBLE);
            adapter.setData(topic.files);
        }

    }

    @Override
    public void onItemClick(View view, int position) {
        // The position is an index into the list given to the adapter. This relies on mData being
        // the same entity whose files were passed to setData.
        WitsGallery.showFiles(getContext(), imageList, mData.files, position);
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }
}
