/*
 * Pairs an item id with whether that item is collected.
 */
package com.zalnera.social.bean;

public class CollectStatus {
    public String id;
    public boolean isCollect;

    public CollectStatus(String id,boolean isCollect) {
        this.id = id;
        this.isCollect = isCollect;
    }
}
