/*
 * Builds the top of a topic detail screen: a content view chosen by topic type, an optional circle
 * link, and purchase or reader counts. setContent is the main entry point. It swaps in a new
 * content view, hooks up the comment-to-read block when the topic requires it, then calls
 * bindPurchaseInfo. The chosen view is kept as contentHolder so that stopContent can later hide
 * that block. bindCircle is called separately and inflates its stub only once.
 */
package com.zalnera.social.ui.topic.detail.holder;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnera.android.basic.bean.CommonList;
import com.zalnera.android.basic.network.entity.EntitySubscriber;
import com.zalnera.android.network.image.WitImageView;
import com.zalnera.social.R;
import com.zalnera.social.bean.circle.CircleDetail;
import com.zalnera.social.bean.topic.TopicDetailEntity;
import com.zalnera.social.ui.topic.buyer.TopicBuyerListFragment;
import com.zalnera.social.ui.topic.detail.TopicDetailActivity;
import com.zalnera.social.ui.topic.widget.TopicAvatarsGroup;
import com.qualeno.robin.Router;

import unnamed.CommentApi;
import unnamed.ClipboardUtil;
import unnamed.CollectionUtils;
import unnamed.DensityUtil;
import unnamed.ImageUrls;
import unnamed.RequestTransformer;
import unnamed.ApiClient;
import unnamed.SpanBuilder;

public class TopicDetailHeader extends LinearLayout {
    private FrameLayout contentLayout;
    private TextView visitorCountView;
    private TopicAvatarsGroup avatarsGroup;
    private ViewStub circleStub;
    /**
     * Only setContent sets this, and only for topics that need a comment to read. While it is
     * null, stopContent does nothing.
     */
    CommentBlockHost contentHolder;

    public TopicDetailHeader(Context context) {
        this(context, null);
    }

    public TopicDetailHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_topic_detail_header, this);
        contentLayout = findViewById(R.id.layout_content);
        visitorCountView = findViewById(R.id.txt_visitor_num);
        avatarsGroup = findViewById(R.id.layout_user_avatar_container);
        circleStub = findViewById(R.id.vs_circle);
    }

    public void bindCircle(TopicDetailEntity entity) {
        if (entity != null && entity.circle != null) {
            // A ViewStub leaves its parent once it is inflated, so a non-null parent means this is
            // the first bind. Later calls do nothing, even for a different circle.
            if (circleStub.getVisibility() == GONE && circleStub.getParent() != null) {
                CircleDetail circle = entity.circle;
                View inflate = circleStub.inflate();
                WitImageView imageView = inflate.findViewById(R.id.iv_circle);
                TextView txtCircle = inflate.findViewById(R.id.tv_circle);
                ViewGroup router = inflate.findViewById(R.id.layout_router);
                // The image is requested at 100dp converted to pixels on both sides, with the fit
                // parameters appended as a query string.
                int dimen = DensityUtil.dip2px(getContext(), 100);
                imageView.setError(R.drawable.circle_default_grid).overrideSizeFromView().load(circle.image_path + "?" + ImageUrls.fitUrl(dimen, dimen));
                txtCircle.setText(circle.name);
                router.setOnClickListener(v -> Router.open(v.getContext(), "/circles/" + entity.circle.id));
            }
        }
    }

    private void bindPurchaseInfo(final TopicDetailEntity entity) {
        // Both views start hidden, and each branch below turns on only what it needs.
        avatarsGroup.setVisibility(GONE);
        visitorCountView.setVisibility(GONE);
        // A topic counts as paid if it is premium itself, or if it is a question whose question
        // part is premium.
        if (entity.is_premium || (entity.isQuestion() && entity.question.is_premium)) {
            visitorCountView.setVisibility(VISIBLE);
            SpanBuilder rr = new SpanBuilder("" + entity.purchased_quantity, new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.witsColorAccent))).append("人 已购买 >");
            visitorCountView.setText(rr);
            visitorCountView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                   TopicBuyerListFragment.Companion.launch(getContext(), entity.id, entity.purchased_quantity);
                }
            });
            // Buyer avatars appear only when there is at least one purchase. With zero purchases
            // the count text still shows.
            if (entity.purchased_quantity > 0) {
                avatarsGroup.setVisibility(VISIBLE);
                avatarsGroup.setTopicId(entity.id);
            } else {
                avatarsGroup.setVisibility(GONE);
            }
        } else {
            if (entity.comment_to_read) {
                // For comment-to-read topics the shown number is the size of the returned list.
                // The text stays hidden until the request delivers.
                ApiClient.create(CommentApi.class).getCommentTopicUsers(entity.id)
                        .compose(new RequestTransformer<>()).subscribe(new EntitySubscriber<CommonList<String>>() {
                    @Override
                    public void onNext(CommonList<String> strings) {
                        SpanBuilder rr = new SpanBuilder(CollectionUtils.size(strings.getItems()) + "", (new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.witsColorAccent)))).append("人 已看过");
                        visitorCountView.setText(rr);
                        visitorCountView.setVisibility(VISIBLE);
                    }
                });
            } else {
                avatarsGroup.setVisibility(GONE);
                visitorCountView.setVisibility(GONE);
            }
        }
    }

    public void stopContent() {
        if (contentHolder != null) {
            contentHolder.hideCommentBlock();
        }
    }

    public void setContent(TopicDetailEntity entity) {
        // Old content is removed first, so repeated calls never stack views.
        contentLayout.removeAllViews();
        CommentBlockHost host;
        View v;
        // A question with a nonzero id takes the Q&A views. A null question or id 0 falls through
        // to the plain topic views.
        if (entity.question != null && entity.question.id != 0) {
            AbsTopicQuoardContent quoardContent;
            switch (entity.type) {
                case "voice":
                    quoardContent = new TopicQuoardRecord(getContext());
                    break;
                case "text":
                // default sits with text, so any unknown type here gets the text view. For
                // example, type "doc" with question id 5 renders as text.
                default:
                    quoardContent = new TopicQuoardText(getContext());
                    break;
                case "image":
                    quoardContent = new TopicQuoardImage(getContext());
                    break;

            }
            host = quoardContent;
            v = quoardContent;
            quoardContent.setData(entity);
        } else {
            AbsTopicContent topicContent;
            switch (entity.type) {
                case "voice":
                    topicContent = new TopicRecordContent(getContext());
                    break;
                case "text":
                    topicContent = new TopicTextContent(getContext());
                    break;
                case "image":
                    topicContent = new TopicPhotoContent(getContext());
                    break;
                case "doc":
                    topicContent = new TopicFileContent(getContext());
                    break;
                case "article":
                    // Articles split on is_premium between the premium and the regular article
                    // view.
                    if (entity.is_premium) {
                        topicContent = new TopicPremiumArticleContent(getContext());
                    } else {
                        topicContent = new TopicArticleContent(getContext());
                    }
                    break;
                default:
                    topicContent = new TopicTextContent(getContext());
                    break;
            }
            host = topicContent;
            v = topicContent;
            topicContent.setData(entity);
            // Long-press copying is set on the header itself, and only in the non-question branch.
            setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    ClipboardUtil.copyToClipboard(entity.copyText(getContext()));
                    return true;
                }
            });
        }
        contentLayout.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The block is attached after the view is added. Its click casts the context to
        // TopicDetailActivity, so the header must sit in that activity whenever a topic needs a
        // comment to read.
        if (entity.need_comment_to_read) {
            contentHolder = host;
            contentHolder.attachCommentBlock();
            host.getCommentBlock().setOnClickListener((v2) -> {
                ((TopicDetailActivity) getContext()).startComment();
            });
        }
        // Purchase info is bound last, after the content view is in place.
        bindPurchaseInfo(entity);
    }
}
