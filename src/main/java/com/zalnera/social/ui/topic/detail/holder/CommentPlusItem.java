/*
 * A comment row that also shows the comment being replied to: a struck-through placeholder when
 * that comment is deleted, otherwise its author name, a colon and its content with clickable
 * links.
 */
package com.zalnera.social.ui.topic.detail.holder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.method.LinkMovementMethod;
import android.text.style.StrikethroughSpan;
import android.widget.TextView;

import com.zalnera.social.R;
import com.zalnera.social.bean.topic.CommentData;

import unnamed.SpanBuilder;

public class CommentPlusItem extends CommentItem {

    private TextView originText;

    public CommentPlusItem(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        // The reply layout from getLayoutId has already been inflated by super.initView, which
        // runs during CommentItem's constructor, so tv_origin can be found here.
        originText = (TextView) findViewById(R.id.tv_origin);
    }

    @Override
    public void setData(CommentData data) {
        super.setData(data);
        CommentData reply = data.reply_to;
        if (reply == null) {
            return;
        }

        if (reply.is_deleted) {
            originText.setText(SpanBuilder.createSpannable("原评论已被删除", new StrikethroughSpan()));
        } else {
            SpanBuilder spanBuilder = new SpanBuilder(reply.creator.getDisplay_name())
                    .append(": ")
                    .append(reply.linkContent());


            // LinkMovementMethod makes the link spans in the quoted content respond to taps.
            originText.setMovementMethod(LinkMovementMethod.getInstance());
            originText.setText(spanBuilder);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_type_comment_reply;
    }
}
