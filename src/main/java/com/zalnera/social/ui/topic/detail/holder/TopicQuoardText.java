/*
 * Shows a quoted text topic. For a paid topic, only a prefix built from the preview's
 * content_length is shown, with a small answer icon. Otherwise the entity's own showContent
 * renders the text.
 */
package com.zalnera.social.ui.topic.detail.holder;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalnera.social.R;
import com.zalnera.social.bean.topic.TopicDetailEntity;
import com.zalnera.social.util.TopicLinkUtil;

public class TopicQuoardText extends AbsTopicQuoardContent {

    private TextView tvContent;

    public TopicQuoardText(Context context) {
        super(context);
    }

    public TopicQuoardText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicQuoardText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void bindChildContainer(Context context, ViewGroup parent) {
        LinearLayout.inflate(context, R.layout.view_topic_quoard_text, parent);
        tvContent = (TextView)findViewById(R.id.tv_content);
    }


    @Override
    protected void setChildData(TopicDetailEntity topic) {
        if (topic.need_pay) {
            // content_preview is a JSON string. fastjson's getIntValue returns 0 when the key is
            // missing. A length of 120 yields the prefix "回答了120个字：".
            int content_length = JSON.parseObject(topic.content_preview).getIntValue("content_length");
            String textAnswerPrefix = "回答了"+content_length+"个字：";
            // Only the prefix and icon reach the view. The paid text itself is never set here.
            TopicLinkUtil.setContentWithLinks(tvContent, textAnswerPrefix, null, R.mipmap.ic_answer_small);
        } else {
            topic.showContent(tvContent);
        }
    }
}
