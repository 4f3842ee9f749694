package com.zalnera.android.basic.bean;

import java.util.List;

/**
 * One page of a list from the server: its items, the cursor of the next page (empty at the end)
 * and the total count.
 */
public class CommonList<T> {

    public List<T> items;

    public String next_cursor;

    public int total_count;

    public List<T> getItems() {
        return items;
    }

    /** Empties the list: no items and no next cursor, so the next page asked for is the first. */
    public void clear() {
        if (items != null) items.clear();
        next_cursor = null;
    }
}
