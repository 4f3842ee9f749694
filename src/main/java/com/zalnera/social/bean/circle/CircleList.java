/*
 * One page of circles, with the cursor for the next page and the total count.
 */
package com.zalnera.social.bean.circle;

import java.util.List;

public class CircleList {
    public List<CircleDetail> items;
    public String next_cursor;
    public int total_count;
}
