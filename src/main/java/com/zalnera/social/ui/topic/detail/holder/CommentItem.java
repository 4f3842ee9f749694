/*
 * A comment row. It inflates the layout from getLayoutId and shows the creator, the linked
 * content, a like icon with its count and, once setShowFiles(true) has been called, a horizontal
 * strip of pictures. Taps on the row and on the like icon go to the CommentProvider. While the row
 * is attached to a window it listens on MessageCenter for like events and redraws its like state
 * when an event's id matches its comment.
 */
package com.zalnera.social.ui.topic.detail.holder;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalnera.android.basic.messagecenter.MessageCenter;
import com.zalnera.android.basic.messagecenter.MessageEvent;
import com.zalnera.android.basic.widget.expand.ExpandTextView;
import com.zalnera.android.network.image.WitImageView;
import com.zalnera.android.push.R;
import com.zalnera.social.bean.LikeStatus;
import com.zalnera.social.bean.post.FileData;
import com.zalnera.social.bean.topic.CommentData;
import com.zalnera.social.bean.topic.TopicDetailEntity;
import com.zalnera.social.ui.common.CreatorView;
import com.zalnera.social.ui.gallery.WitsGallery;
import com.zalnera.social.ui.topic.detail.CommentItemView;
import com.zalnera.social.ui.topic.detail.CommentProvider;

import java.util.List;

import unnamed.DensityUtil;
import unnamed.ImageGridAdapter;
import unnamed.ItemClickListener;
import unnamed.SimpleObserver;
import unnamed.SpanBuilder;

public class CommentItem extends FrameLayout implements CommentItemView {
    protected ExpandTextView contentText;
    protected TextView favText;
    protected CreatorView creatorView;
    protected CommentProvider provider;
    protected RecyclerView picturesView;
    private ImageGridAdapter picturesAdapter;
    private CommentData comment;
    private boolean showFiles;
    protected WitImageView image;
    protected TextView favNumText;

    /**
     * initView is overridable and runs from this constructor, so a subclass assigns its own views
     * there before its own constructor body runs.
     */
    public CommentItem(@NonNull Context context) {
        super(context);
        initView(context);
    }

    private void initRecycler() {
        picturesAdapter = new ImageGridAdapter(getContext(), DensityUtil.dp2px(getContext(), 40), true);
        picturesView.setAdapter(picturesAdapter);
        picturesView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        picturesView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Integer halving then doubling gives an even gap: at density 2, 6dp is 12px,
                // giving 6 and a right gap of 12; at density 1.5, 9px gives 4, so the gap is 8.
                int divider = DensityUtil.dp2px(getContext(), 6) / 2;
                outRect.left = 0;
                outRect.right = divider * 2;
            }
        });
    }

    private void bindViews() {
        contentText = (ExpandTextView) findViewById(R.id.tv_content);
        favText = (TextView) findViewById(com.zalnera.social.R.id.ic_fav);
        creatorView = (CreatorView) findViewById(com.zalnera.social.R.id.cv);
        picturesView = (RecyclerView) findViewById(com.zalnera.social.R.id.recycler);
        favNumText = (TextView) findViewById(com.zalnera.social.R.id.tv_favnum);
    }

    private void updateFavState() {
        favText.setText(comment.is_favourited ? com.zalnera.social.R.string.icon_fav_light : com.zalnera.social.R.string.icon_fav);
        favText.setTextColor(comment.is_favourited ? 0xFF4D70FF : 0xFF4D4D4D);
        //设置点赞num
        int favourite_num = comment.favourite_num;
        // A zero count shows empty text rather than 0. comment must already be set, which setData
        // and the like listener ensure.
        if (favourite_num == 0) {
            favNumText.setText("");
        } else {
            favNumText.setText(String.valueOf(favourite_num));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering by this same view on detach means only rows that
        // are on screen react to like events.
        registerLikeListener();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MessageCenter.getInstance().unregister(this);
    }

    @Override
    public void setData(CommentData data) {
        this.comment = data;
        data.getCreator();
        // Without a provider the creator line is bound with a null topic, so setProvider should
        // come before setData.
        TopicDetailEntity topic = provider == null ? null : provider.getTopic();
        creatorView.bindComment(data, topic);
        updateFavState();

        // The row tap passes position -1 and the comment bound here; the like tap reads the
        // comment field when tapped.
        setOnClickListener(v -> {
            if (provider != null) {
                provider.onItemClick(-1, data);
            }
        });

        favText.setOnClickListener(v -> {
            if (provider != null) {
                provider.onLikeClicked(comment);
            }
        });


        if (data.reply_to != null) {
            SpanBuilder spanBuilder = new SpanBuilder("")
                    .append(data.linkContent(false));
            contentText.setContent(spanBuilder);
        } else {
            contentText.setContent(data.linkContent(false));
        }

        // Files are bound only if setShowFiles(true) was called before setData; otherwise the
        // strip keeps its earlier state.
        if (showFiles) {
            bindFiles(data.files);
        }
    }

    @Override
    public void setProvider(CommentProvider provider) {
        this.provider = provider;
    }

    private void registerLikeListener() {
        MessageCenter.getInstance().register(new SimpleObserver<MessageEvent>() {
                                @Override
                                public void onNext(MessageEvent t) {
                                    // The same type number is used as the registration filter and
                                    // is checked again here before data is cast to LikeStatus. An
                                    // event that arrives before setData is ignored through the
                                    // null check.
                                    if (t.type == 134217728) {
                                        LikeStatus bean = (LikeStatus) t.data;
                                        if (comment == null) return;
                                        if (comment.id.equals(bean.id)) {
                                            // A copy that another screen liked or unliked takes
                                            // the new state and count.
                                            comment.applyLike(bean.isLike);
                                            updateFavState();
                                        }
                                    }
                                }
                            }
                , 134217728, this);
    }

    public void setShowFiles(boolean show) {
        this.showFiles = show;
        // The strip's visibility follows the flag; the adapter and decoration are created only
        // when it is true.
        picturesView.setVisibility(this.showFiles ? VISIBLE : View.GONE);
        if (show) {
            initRecycler();
        }
    }

    protected void initView(Context context) {
        inflate(context, getLayoutId(), this);
        bindViews();
    }

    private void bindFiles(final List<FileData> files) {
        // The adapter is null until setShowFiles(true) runs, so files passed earlier are ignored.
        // A tap opens the gallery on the full list at the tapped position.
        if (picturesAdapter != null) {
            picturesAdapter.setItems(files);
            picturesAdapter.setOnItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    WitsGallery.showFiles(getContext(), picturesView, files, position);
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            });
        }
    }


    /**
     * Called from initView during construction; CommentPlusItem returns its reply layout.
     */
    protected int getLayoutId() {
        return com.zalnera.social.R.layout.view_type_comment;
    }
}
