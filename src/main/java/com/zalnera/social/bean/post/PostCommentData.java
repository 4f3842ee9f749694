/*
 * Request body for a comment, holding the text, files, the replied-to id and the topic id.
 */
package com.zalnera.social.bean.post;

import java.util.List;

public class PostCommentData {

    public String content;
    public List<FileData> files;

    public long reply_id;
    public long topic_id;
}
