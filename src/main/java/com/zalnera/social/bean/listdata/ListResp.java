/*
 * Generic page of list items with a total count and a next-page cursor.
 */
package com.zalnera.social.bean.listdata;

import java.util.List;

public class ListResp<T> {

    public String next_cursor;
    public int total_count;
    public List<T> items;

}
