/*
 * setTopic and bindComment both go through bind, which fills the avatar, name, role label and time
 * and points taps at the author's page. bindComment may then overwrite the role label with the
 * author mark. The child views come from an inflated layout and are looked up once in the
 * constructor.
 */
package com.zalnera.social.ui.common;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualeno.robin.Router;
import com.zalnera.android.network.image.WitImageView;
import com.zalnera.social.R;
import com.zalnera.social.bean.CreatorUser;
import com.zalnera.social.bean.topic.CommentData;
import com.zalnera.social.bean.topic.TopicDetailEntity;

import java.util.Date;

import unnamed.DateFormatter;

/**
 * The author row of a topic or a comment: avatar, name, the author's role in the circle, time.
 * A tap on the avatar or name opens the author's page.
 */
public class CreatorView extends LinearLayout {

    private final WitImageView avatarView;
    private final TextView nameView;
    private final TextView roleView;
    private final TextView timeView;

    public CreatorView(Context context) {
        this(context, null);
    }

    public CreatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_creator, this);
        avatarView = findViewById(R.id.img_creator_avatar);
        nameView = findViewById(R.id.tv_creator_name);
        roleView = findViewById(R.id.tv_creator_role);
        timeView = findViewById(R.id.tv_creator_time);
    }

    public void setTopic(TopicDetailEntity topic) {
        bind(topic.creator, topic.created_at);
    }

    public void bindComment(CommentData comment, @Nullable TopicDetailEntity topic) {
        bind(comment.creator, comment.created_at);
        // the topic's author is marked among the commenters
        if (topic != null && topic.creator != null && comment.creator != null
                && topic.creator.getUser_id().equals(comment.creator.getUser_id())) {
            roleView.setVisibility(VISIBLE);
            roleView.setText("作者");
        }
    }

    private void bind(final CreatorUser creator, long createdAt) {
        // With no creator the views are not touched and keep what they showed before.
        if (creator == null) return;
        avatarView.load(creator.getAvatar());
        nameView.setText(creator.getDisplay_name());
        String role = roleName(creator.getRole_id());
        // A role with no label hides the label and its space (GONE).
        roleView.setVisibility(role == null ? GONE : VISIBLE);
        roleView.setText(role);
        // created_at is in seconds
        timeView.setText(DateFormatter.format(new Date(createdAt * 1000)));
        // The creator is captured, so each tap opens the page of the user last bound.
        View.OnClickListener openUser = v -> Router.open(v.getContext(), "wits://localhost/users/" + creator.getUser_id());
        avatarView.setOnClickListener(openUser);
        nameView.setOnClickListener(openUser);
    }

    private static String roleName(int roleId) {
        // Only ids 1, 2 and 4 have a label; any other id, 3 included, gives null.
        switch (roleId) {
            case 1:
                return "圈主";
            case 2:
                return "管理员";
            case 4:
                return "嘉宾";
            default:
                return null;
        }
    }
}
