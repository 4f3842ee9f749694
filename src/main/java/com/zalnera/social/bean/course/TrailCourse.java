/*
 * Holds one course entry as public fields: its name, id, image, content query, group contents and
 * media-type flags, plus an open flag. The nested CourseItem carries the same course fields, with
 * unread_content_count as an int.
 */
package com.zalnera.social.bean.course;

import com.zalnera.social.bean.curriculum.CourseGroupContent;

import java.util.List;

public class TrailCourse {
    public String name;
    /**
     * Starts false on every new instance, and nothing in this class changes it.
     */
    public boolean isOpen = false;
    public long id;
    public String content_query;
    public List<CourseGroupContent> items;
    public String image_uri;

    public boolean is_video;
    public boolean is_audio;
    public boolean is_text;
    public boolean unread_content_count;

    public static class CourseItem {
        public long id;
        public String name;
        public String content_query;
        public String image_uri;
        public boolean is_video;
        public boolean is_audio;
        public boolean is_text;
        public int unread_content_count;
    }
}
