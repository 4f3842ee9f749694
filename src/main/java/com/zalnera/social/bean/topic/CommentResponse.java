/*
 * Plain holder for a comment id and a status string, with no parcel support.
 */
package com.zalnera.social.bean.topic;

public class CommentResponse {
    public String comment_id;
    public String status;
}
