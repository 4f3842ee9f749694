/*
 * Pairs an item id with whether that item is liked.
 */
package com.zalnera.social.bean;

public class LikeStatus {
    public String id ;
    public boolean isLike ;

    public LikeStatus (String id,boolean like) {
        this.id = id;
        this.isLike = like;
    }
}
