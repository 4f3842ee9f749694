/*
 * Shows a question's author avatar, name, creation time and linked content text, with a small icon
 * that marks private questions.
 */
package com.zalnera.social.ui.topic.detail.holder;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnera.android.basic.widget.WitsCircleImageView;
import com.zalnera.android.basic.widget.expand.ExpandTextView;
import com.zalnera.social.R;
import com.zalnera.social.bean.quora.Question;
import com.zalnera.social.util.TopicLinkUtil;

import unnamed.DateFormatter;

public class TopicQuoardHeader extends RelativeLayout {
    private WitsCircleImageView avatarView;
    private TextView nameView;
    private TextView timeView;
    private ExpandTextView contentView;

    public TopicQuoardHeader(Context context) {
        this(context, null);
    }

    public TopicQuoardHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopicQuoardHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_topic_quoard_header, this);
        avatarView = findViewById(R.id.civ_avatar);
        nameView = findViewById(R.id.tv_name);
        timeView = findViewById(R.id.tv_time);
        contentView = findViewById(R.id.tv_content);
    }

    public void setData(Question question) {
        // Any exception, such as a missing creator, is printed and stops the remaining steps.
        // Fields set before the failure keep their new values, and the rest keep their old ones.
        try {
            avatarView.load(question.creator.getAvatar());
            nameView.setText(question.creator.getDisplay_name());
            timeView.setText(DateFormatter.format(question.created_at));
            // The icon passed along with the content depends only on is_private.
            int id = question.is_private ? R.mipmap.ic_question_private_small : R.mipmap.ic_question_small;
            contentView.setUseIconFont(false);
            contentView.setContent(TopicLinkUtil.buildLinkedText(getContext(), id, question.content, question.content_args));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
