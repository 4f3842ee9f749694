/*
 * Renders a full topic that carries a voice recording: a text line plus a RecordItemView loaded
 * with the first attached file. getContentViewId supplies the layout and bindViews finds the two
 * views. bindContent then fills them, so it needs bindViews to have run first.
 */
package com.zalnera.social.ui.topic.detail.holder;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zalnera.social.R;
import com.zalnera.social.bean.post.FileData;
import com.zalnera.social.bean.topic.TopicDetailEntity;
import com.zalnera.social.ui.post.RecordItemView;

public class TopicRecordContent extends AbsTopicContent {

    private TextView tvContent;
    private TopicDetailEntity entity;
    private RecordItemView recordItem;
    private FileData fileData;

    public TopicRecordContent(Context context) {
        this(context, null);
    }

    @Override int getContentViewId() {
        return R.layout.topic_type_record;
    }

    @Override void bindViews(Context context, View root) {
        recordItem = (RecordItemView) root.findViewById(R.id.record_item);
        tvContent = (TextView)root.findViewById(2131297832);
    }

    public TopicRecordContent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    void bindContent(TopicDetailEntity entity) {
        this.entity = entity;

        // Empty text falls back to a fixed caption instead of calling showContent.
        if (TextUtils.isEmpty(entity.content)) {
            tvContent.setText("发表了一条语音");
        } else {
            entity.showContent(tvContent);
        }

        // Needs at least one file; an empty list throws. The entity and the chosen file are kept
        // in fields.
        fileData = entity.files.get(0);
        recordItem.setAudio(fileData.file_id, fileData.file_token);
        recordItem.setDuration(new Long(fileData.extras.duration).intValue());
    }
}
