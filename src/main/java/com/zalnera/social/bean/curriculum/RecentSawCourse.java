/*
 * Records a recently viewed course content: its ids, title, image, last view time and schedule
 * text.
 */
package com.zalnera.social.bean.curriculum;

public class RecentSawCourse {

    public int content_id;
    public String title;
    public String image_url;
    public int course_id;
    public int actual_course_id;
    public String actual_course_from;
    public long last_view_time;
    public String schedule;

}
