/*
 * Holds one purchased course for display: identity, name and image, media-type flags, product and
 * content data borrowed from CourseDetailEntity types, plus public fields for display time, unread
 * count and two extra image URIs.
 */
package com.zalnera.social.bean.course;

public class MyBoughtCourses {
    /**
     * An int here, whereas HomePageCourseListEntity.CourseBean holds its id as a long.
     */
    private int id;
    private String image_uri;
    private boolean is_audio;
    private boolean is_text;
    private boolean is_video;
    private String name;
    private CourseDetailEntity.CourseInfoProduct product;
    private CourseDetailEntity.ContentQuery content_query;
    public long last_display_time; //last display time
    public int unread_content_count; //unread content count
    /**
     * This field and vertical_image_uri are public and have no getters or setters.
     */
    public String horizon_image_uri;
    public String vertical_image_uri;

    public int getId() {
        return this.id;
    }

    public String getImage_uri() {
        return this.image_uri;
    }

    public boolean isIs_audio() {
        return this.is_audio;
    }

    public boolean isIs_text() {
        return this.is_text;
    }

    public boolean isIs_video() {
        return this.is_video;
    }

    public String getName() {
        return this.name;
    }

    public CourseDetailEntity.CourseInfoProduct getProduct() {
        return this.product;
    }

    public CourseDetailEntity.ContentQuery getContent_query() {
        return content_query;
    }

    public void setContent_query(CourseDetailEntity.ContentQuery content_query) {
        this.content_query = content_query;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage_uri(String image_uri) {
        this.image_uri = image_uri;
    }

    public void setIs_audio(boolean is_audio) {
        this.is_audio = is_audio;
    }

    public void setIs_text(boolean is_text) {
        this.is_text = is_text;
    }

    public void setIs_video(boolean is_video) {
        this.is_video = is_video;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProduct(CourseDetailEntity.CourseInfoProduct product) {
        this.product = product;
    }
}
