/*
 * Plain public-field holder for one recommended course, with no behaviour.
 */
package com.zalnera.social.bean.course;

public class RecommendCourse {
    public int course_id;
    public String title;
    public String author_name;
    public String description;
    public String image_uri;
}
