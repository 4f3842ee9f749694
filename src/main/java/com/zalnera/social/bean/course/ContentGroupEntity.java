/*
 * Holds one page of a course's chapter list: the chapter items, a cursor string for the next page
 * and a total article count. Each ContentGroupItem carries its server fields through getters and
 * setters, plus public state for loaded, expanded and its child list. Outside code sets that state
 * directly.
 */
package com.zalnera.social.bean.course;

import com.zalnera.android.basic.bean.CommonList;
import com.zalnera.social.bean.curriculum.CourseGroupContent;

import java.util.List;

import unnamed.ViewTypeItem;

/**
 * <p>
 * 章节目录
 */
public class ContentGroupEntity {

    /**
     * Cursor for the following page; stored as given and null until set.
     */
    private String next_cursor;
    /**
     * Total across all groups, kept separately from the number of items on this page.
     */
    private int all_group_article_count;

    /**
     * Null until set, so callers that iterate it must check first.
     */
    private List<ContentGroupItem> items;

    public int getAll_group_article_count() {
        return all_group_article_count;
    }

    public List<ContentGroupItem> getItems() {
        return items;
    }

    public String getNext_cursor() {
        return next_cursor;
    }

    public void setAll_group_article_count(int all_group_article_count) {
        this.all_group_article_count = all_group_article_count;
    }

    public void setItems(List<ContentGroupItem> items) {
        this.items = items;
    }

    public void setNext_cursor(String next_cursor) {
        this.next_cursor = next_cursor;
    }

    public static class ContentGroupItem implements ViewTypeItem {
        private int id;
        private String title;
        private String content;
        private int precedence;
        private String group_type;
        private int article_count;
        /**
         * Public flags with no setters; both start false and change only when outside code assigns
         * them.
         */
        public boolean isLoaded = false;
        public boolean expanded = false;
        /**
         * Null until assigned; nothing in this class fills it.
         */
        public CommonList<CourseGroupContent> itemLists;

        public int getArticle_count() {
            return article_count;
        }

        public String getContent() {
            return content;
        }

        public String getGroup_type() {
            return group_type;
        }

        public int getId() {
            return id;
        }

        public int getPrecedence() {
            return precedence;
        }

        public String getTitle() {
            return title;
        }

        public void setArticle_count(int article_count) {
            this.article_count = article_count;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setGroup_type(String group_type) {
            this.group_type = group_type;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPrecedence(int precedence) {
            this.precedence = precedence;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public int getViewType() {
            // Every group item reports view type 0, whatever its group_type.
            return 0;
        }
    }
}
