/*
 * Renders a full text-only topic: it supplies the topic_type_text layout, finds its single
 * TextView and lets the entity's showContent fill it.
 */
package com.zalnera.social.ui.topic.detail.holder;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zalnera.social.R;
import com.zalnera.social.bean.topic.TopicDetailEntity;

public class TopicTextContent extends AbsTopicContent {


    private TextView tvContent;

    public TopicTextContent(Context context) {
        super(context);
    }

    @Override int getContentViewId() {
        return R.layout.topic_type_text;
    }

    @Override void bindViews(Context context, View root) {
        tvContent = (TextView)root.findViewById(R.id.tv_content);
    }

    public TopicTextContent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Unlike the quoted text view, there is no need_pay branch, so showContent handles every
     * entity.
     */
    @Override void bindContent(TopicDetailEntity entity) {
        entity.showContent(tvContent);
    }
}
