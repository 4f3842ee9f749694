/*
 * Shows a premium article topic as a title link, a caption, a preview image and an optional file
 * list. bindContent reads the title, URL and preview from the entity's article, so the entity must
 * carry one.
 */
package com.zalnera.social.ui.topic.detail.holder;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zalnera.android.network.image.WitImageView;
import com.zalnera.social.R;
import com.zalnera.social.bean.topic.ArticleEntity;
import com.zalnera.social.bean.topic.TopicDetailEntity;
import com.zalnera.social.ui.topic.view.FileTopicRecyclerView;
import com.qualeno.robin.Router;

import unnamed.CollectionUtils;
import unnamed.ImageUrlUtil;

public class TopicPremiumArticleContent extends AbsTopicContent {

    private FileTopicRecyclerView filesList;
    private TextView contentText;
    private TextView titleText;
    private WitImageView previewImage;
    private ArticleEntity article;

    public TopicPremiumArticleContent(Context context) {
        super(context);
    }

    public TopicPremiumArticleContent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicPremiumArticleContent(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    void bindViews(Context context, View contentView) {
        contentText = contentView.findViewById(com.zalnera.android.push.R.id.tv_content);
        titleText = contentView.findViewById(com.zalnera.android.push.R.id.tv_title);
        // The preview id comes from this module's R, while the other ids come from the push
        // module's R.
        previewImage = contentView.findViewById(R.id.img_preview);
        filesList = contentView.findViewById(com.zalnera.android.push.R.id.recyclerview);
    }

    @Override
    int getContentViewId() {
        return R.layout.topic_type_premium_article;
    }

    @Override
    void bindContent(TopicDetailEntity entity) {
        article = entity.article;
        titleText.setText(article.title);
        // Without topic text a fixed caption is shown instead.
        if (TextUtils.isEmpty(entity.content)) {
            contentText.setText("发表一篇长文章");
        } else {
            entity.showContent(contentText);
        }
        // Tapping the title opens the article URL through Router.
        titleText.setOnClickListener(v -> Router.open(getContext(), entity.article.url));
        // With no preview path a bundled image is loaded. Otherwise the URL is built with 600 and
        // 400 as size arguments.
        if (TextUtils.isEmpty(article.preview_image)) {
            previewImage.loadResource(R.mipmap.ic_welcome_to_wits);
        } else {
            String url = ImageUrlUtil.buildUrl(article.preview_image, 1, 600, 400);
            previewImage.load(url);
        }
        // The list is hidden when there are no files, but it still receives the entity.
        filesList.setVisibility(CollectionUtils.isEmpty(entity.files)? GONE : VISIBLE);
        filesList.setData(entity);
    }

}
