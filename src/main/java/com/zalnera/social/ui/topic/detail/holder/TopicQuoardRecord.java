/*
 * Shows a quoted topic that carries a voice recording: the topic text plus a RecordItemView
 * player, with the player hidden for paid topics. bindChildContainer inflates the layout and looks
 * up both views. setChildData then uses those views, so the lookup has to happen before any data
 * is set.
 */
package com.zalnera.social.ui.topic.detail.holder;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalnera.social.R;
import com.zalnera.social.bean.post.FileData;
import com.zalnera.social.bean.topic.TopicDetailEntity;
import com.zalnera.social.ui.post.RecordItemView;

public class TopicQuoardRecord extends AbsTopicQuoardContent {

    private TextView tvContent;
    private RecordItemView recordItem;

    public TopicQuoardRecord(Context context) {
        // Both shorter constructors chain to the three-argument one, using null attrs and default
        // style 0.
        this(context, null);
    }

    public TopicQuoardRecord(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopicQuoardRecord(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void bindChildContainer(Context context, ViewGroup parent) {
        LinearLayout.inflate(context, R.layout.view_topic_quoard_record, parent);
        tvContent = (TextView)findViewById(R.id.tv_content);
        recordItem = (RecordItemView) findViewById(R.id.rv_audio);
    }

    @Override
    protected void setChildData(TopicDetailEntity topic) {
        String content = topic.content;

        if (topic.need_pay){
            int text =JSON.parseObject(topic.content_preview).getIntValue("content_length");
            if (text==0){
                String.format("回复了一条语音");
            }
            else  String.format("回答了%s个字+一条语音",text);
        }

        else if (TextUtils.isEmpty(content)){
            String.format("发表了一条语音");
        }

        topic.showContent(tvContent);

        if (topic.need_pay) {
            recordItem.setVisibility(GONE);
        } else {
            recordItem.setVisibility(VISIBLE);
            // Progress and play state are reset on every bind, so the player never shows the
            // playback state of a recording bound earlier.
            recordItem.setProgress(0);
            recordItem.setPlayStatus(false);

            // Needs at least one file on a non-paid topic; an empty list throws
            // IndexOutOfBoundsException. Only the first file is played.
            FileData fileData = topic.files.get(0);
            recordItem.setAudio(fileData.file_id, fileData.file_token);
            // The duration is narrowed from long to int, so a value outside int range would wrap.
            recordItem.setDuration(new Long(fileData.extras.duration).intValue());
        }
    }
}
