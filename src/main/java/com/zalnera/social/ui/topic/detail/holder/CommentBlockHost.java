/*
 * Lets a content view cover its container with a shared comment block.
 */
package com.zalnera.social.ui.topic.detail.holder;

//替换住评论框界面
public interface CommentBlockHost {
     void hideCommentBlock();

     void attachCommentBlock();

     CommentBlockView getCommentBlock();
}
