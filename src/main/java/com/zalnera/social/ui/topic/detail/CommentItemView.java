/*
 * Item view that binds one comment and receives the provider that handles its clicks.
 */
package com.zalnera.social.ui.topic.detail;

import com.zalnera.social.bean.topic.CommentData;

public interface CommentItemView {

    void setData(CommentData commentData);

    void setProvider(CommentProvider provider);
}
