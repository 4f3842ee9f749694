/*
 * Holds the detail of one course content item as plain fields, each with one getter and one setter
 * and no logic of its own. Every field keeps Java's default until its setter runs: false for the
 * flags, 0 for the numbers and null for the strings. GropeChildContentDetailEntity extends it with
 * two loading flags.
 */
package com.zalnera.social.bean.course;

/**
 * <p/>
 * 课程目录详情
 */
public class ContentDetailEntity {

    private String title;
    private String content_title;
    private String content_type;
    /**
     * Stored as long, the same width BoughtContents uses for its display_user_id.
     */
    private long display_user_id;
    /**
     * An int here, while BoughtContents keeps display_time as a long, so copying a value across
     * needs an explicit narrowing cast and can lose large values.
     */
    private int display_time;
    /**
     * A long here, whereas BoughtContents keeps its id as an int; code that moves ids between the
     * two must convert.
     */
    private long id;
    private String content_preview;
    private String content;
    private int pageviews;
    /**
     * Stored as given, separate from source_uri and image_uri; no setter checks the format of any
     * of them.
     */
    private String uri;

    private int words_count;
    private String source_uri;
    private String image_uri;
    private String source_name;
    /**
     * Both flags default to false, so an entry the server leaves unset reads as not trial and not
     * priced.
     */
    private boolean is_trail;
    private boolean is_priced;

    private String content_parsed;

    /**
     * Three independent flags; nothing here keeps them exclusive, so zero, one or several may be
     * true at once.
     */
    private boolean is_text;
    private boolean is_video;
    private boolean is_audio;

    private String content_short;
    /**
     * A raw string here, unlike the List<ContentArgs> of the same name in BoughtContents, so it
     * cannot be passed where that list is expected without conversion.
     */
    private String content_args;

    public String getContent() {
        return content;
    }

    public String getContent_args() {
        return content_args;
    }

    public String getContent_parsed() {
        return content_parsed;
    }

    public String getContent_preview() {
        return content_preview;
    }

    public String getContent_short() {
        return content_short;
    }

    public String getContent_title() {
        return content_title;
    }

    public String getContent_type() {
        return content_type;
    }

    public int getDisplay_time() {
        return display_time;
    }

    public long getDisplay_user_id() {
        return display_user_id;
    }

    public long getId() {
        return id;
    }

    public String getImage_uri() {
        return image_uri;
    }

    public int getPageviews() {
        return pageviews;
    }

    public String getSource_name() {
        return source_name;
    }

    public String getSource_uri() {
        return source_uri;
    }

    public String getTitle() {
        return title;
    }

    public String getUri() {
        return uri;
    }

    public int getWords_count() {
        return words_count;
    }

    public boolean isIs_audio() {
        return is_audio;
    }

    public boolean isIs_priced() {
        return is_priced;
    }

    public boolean isIs_text() {
        return is_text;
    }

    public boolean isIs_trail() {
        return is_trail;
    }

    public boolean isIs_video() {
        return is_video;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContent_args(String content_args) {
        this.content_args = content_args;
    }

    public void setContent_parsed(String content_parsed) {
        this.content_parsed = content_parsed;
    }

    public void setContent_preview(String content_preview) {
        this.content_preview = content_preview;
    }

    public void setContent_short(String content_short) {
        this.content_short = content_short;
    }

    public void setContent_title(String content_title) {
        this.content_title = content_title;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    /**
     * Accepts only an int, matching the field width above.
     */
    public void setDisplay_time(int display_time) {
        this.display_time = display_time;
    }

    public void setDisplay_user_id(long display_user_id) {
        this.display_user_id = display_user_id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImage_uri(String image_uri) {
        this.image_uri = image_uri;
    }

    public void setIs_audio(boolean is_audio) {
        this.is_audio = is_audio;
    }

    public void setIs_priced(boolean is_priced) {
        this.is_priced = is_priced;
    }

    public void setIs_text(boolean is_text) {
        this.is_text = is_text;
    }

    public void setIs_trail(boolean is_trail) {
        this.is_trail = is_trail;
    }

    public void setIs_video(boolean is_video) {
        this.is_video = is_video;
    }

    public void setPageviews(int pageviews) {
        this.pageviews = pageviews;
    }

    public void setSource_name(String source_name) {
        this.source_name = source_name;
    }

    public void setSource_uri(String source_uri) {
        this.source_uri = source_uri;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setWords_count(int words_count) {
        this.words_count = words_count;
    }
}
