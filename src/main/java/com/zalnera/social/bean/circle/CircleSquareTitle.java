/*
 * Plain holder that pairs a category string and a title with a list of integer ids. All three are
 * reached through getters and setters that do no checks, so any of them may be null.
 */
package com.zalnera.social.bean.circle;

import java.util.List;

public class CircleSquareTitle {

    private String category;
    private String title;
    private List<Integer> ids;

    public String getCategory() {
        return category;
    }

    public List<Integer> getIds() {
        return ids;
    }

    public String getTitle() {
        return title;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setIds(List<Integer> ids) {
        this.ids = ids;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
