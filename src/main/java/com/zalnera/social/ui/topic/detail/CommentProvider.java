/*
 * Callbacks a comment item uses for taps, long presses and like clicks, with the list position
 * where one is given, plus access to the current topic.
 */
package com.zalnera.social.ui.topic.detail;

import com.zalnera.social.bean.topic.CommentData;
import com.zalnera.social.bean.topic.TopicDetailEntity;

public interface CommentProvider {
    void onItemClick(int position, CommentData commentData);
    void onItemLongClick(int position, CommentData commentData);
    void onLikeClicked(CommentData comment);

    TopicDetailEntity getTopic();
}
