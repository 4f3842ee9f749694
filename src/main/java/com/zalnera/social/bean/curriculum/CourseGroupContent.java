/*
 * Describes one entry in a course group: its content's title, image, type, price flags and flags
 * for media type and trial. It also reports a view type for a list adapter through ViewTypeItem.
 */
package com.zalnera.social.bean.curriculum;

import com.zalnera.social.bean.course.TrailCourse;

import unnamed.ViewTypeItem;

public class CourseGroupContent implements ViewTypeItem {

    public String id;
    public int precedence;
    public String group_id;
    public String content_id;
    public String content_title;
    public String content_short;
    public String content_image;
    public long content_display_time;
    public String content_type;
    public long content_updated_at;
    public TrailCourse.CourseItem course_item;
    public boolean is_video;
    public boolean is_audio;
    public boolean is_text;
    public boolean is_trail;
    public int pageviews;
    public boolean is_priced; // 是否是可购课程
    public boolean is_need_pay; // 是否是需要购买课程
    public long display_user_id;

    /**
     * Parses the id as an int. "-1" gives view type -1, any other number such as "57" gives 0, and
     * a null or non-numeric id makes parseInt throw NumberFormatException, which is caught and
     * gives 0.
     */
    @Override
    public int getViewType() {
        try {
            if (Integer.parseInt(id) == -1) {
                return -1;
            }
        } catch (NumberFormatException e) {
            // non-numeric id falls back to the default view type
        }
        return 0;
    }
}
