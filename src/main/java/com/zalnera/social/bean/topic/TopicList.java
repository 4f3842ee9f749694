/*
 * Holds a page of topic entities with a total count and a next_cursor string.
 */
package com.zalnera.social.bean.topic;

import java.util.ArrayList;
import java.util.List;

public class TopicList {

    public int total_count;
    public List<TopicDetailEntity> items = new ArrayList<>();
    public String next_cursor;

}
