/*
 * Holds one content entry of a course and turns its content_args into MediaEntity objects.
 * getViewType picks a row type from the first argument's type. transform builds one MediaEntity
 * per argument, using the course id from course_item, and caches the list. getFirstMedia returns
 * the first entry of that list. The medias cache is shared state: the first call that finds
 * arguments fills it, and later calls return it unchanged.
 */
package com.zalnera.social.bean.course;

import android.text.TextUtils;

import com.zalnera.social.bean.curriculum.ContentArgs;
import com.qualeno.framework.media.MediaEntity;

import java.util.ArrayList;
import java.util.List;

import unnamed.CollectionUtils;
import unnamed.ViewTypeItem;

public class BoughtContents implements ViewTypeItem {

    /**
     * Parent course; transform reads its id and needs it non-null.
     */
    private CourseItemBean course_item;
    private String title;
    private String content;
    private String content_preview;
    private long display_time;
    private long display_user_id;
    private String content_parsed;
    /**
     * Fallback cover for every built MediaEntity whose own cover_img_uri is null or empty.
     */
    private String image_uri;
    private int words_count;
    private boolean is_trail;
    private String author;
    private boolean is_priced;
    private int pageviews;
    /**
     * Ordered media arguments; only index 0 decides getViewType, while transform turns every entry
     * into an entity.
     */
    private List<ContentArgs> content_args;
    /**
     * Copied into each entity's id, openUri and key by transform.
     */
    private int id;
    /**
     * Becomes the summary of every built entity.
     */
    private String content_short;
    public EXAudio exAudio;
    public boolean has_new_tag;

    public String getAuthor() {
        return author;
    }

    public String getContent() {
        return content;
    }

    public List<ContentArgs> getContent_args() {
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

    public CourseItemBean getCourse_item() {
        return course_item;
    }

    public long getDisplay_time() {
        return display_time;
    }

    public long getDisplay_user_id() {
        return display_user_id;
    }

    /**
     * Returns null when content_args is null, like getViewType. Otherwise it
     * returns the first entry built by transform, or null if the list is empty.
     */
    public MediaEntity getFirstMedia() {
        if (content_args != null && content_args.size() != 0) {
            // transform reuses its cache once filled, so each call after the first returns the
            // same MediaEntity object.
            return transform().get(0);
        }
        return null;
    }

    public int getId() {
        return id;
    }

    public String getImage_uri() {
        return image_uri;
    }

    public int getPageviews() {
        return pageviews;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getViewType() {
        // Null and empty lists both fall back to type 2, the same code an unknown media type gets.
        if (content_args == null || content_args.size() == 0) {
            return 2;
        }

        // Only the first argument counts: a list whose first entry is "audio" and second is
        // "video" gives 1.
        switch (content_args.get(0).type) {
            case "video":
                return 0;
            case "audio":
                return 1;
            default:
                return 2;
        }
    }

    public int getWords_count() {
        return words_count;
    }

    public boolean isIs_priced() {
        return is_priced;
    }

    public boolean isIs_trail() {
        return is_trail;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContent_args(List<ContentArgs> content_args) {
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

    public void setCourse_item(CourseItemBean course_item) {
        this.course_item = course_item;
    }

    public void setDisplay_time(long display_time) {
        this.display_time = display_time;
    }

    public void setDisplay_user_id(long display_user_id) {
        this.display_user_id = display_user_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage_uri(String image_uri) {
        this.image_uri = image_uri;
    }

    public void setIs_priced(boolean is_priced) {
        this.is_priced = is_priced;
    }

    public void setIs_trail(boolean is_trail) {
        this.is_trail = is_trail;
    }

    public void setPageviews(int pageviews) {
        this.pageviews = pageviews;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWords_count(int words_count) {
        this.words_count = words_count;
    }

    /**
     * Filled by transform and never cleared here, so once it holds entries, later changes to
     * content_args, id or course_item are not reflected.
     */
    private List<MediaEntity> medias = new ArrayList<>();

    public List<MediaEntity> transform() {
        // Runs before the cache check, so course_item must be non-null even when medias is already
        // filled.
        String courseId = String.valueOf(course_item.id);
        // already built once: reuse the cached list
        if (!CollectionUtils.isEmpty(medias)) {
            return medias;
        }
        // content_args must be non-null while the cache is empty; an empty list leaves medias
        // empty, so each later call loops again and returns the empty list.
        for (ContentArgs media : content_args) {
            MediaEntity entity = new MediaEntity();
            // TextUtils.isEmpty treats null and "" alike, so either one falls back to this
            // content's image_uri.
            entity.coverUri = TextUtils.isEmpty(media.cover_img_uri) ? image_uri : media.cover_img_uri;
            entity.id = String.valueOf(id);
            entity.album_id = courseId;
            entity.playUris = media.play_uris;
            // With course id 12 and content id 34 the path ends in courses/12/contents/34.
            entity.openUri = "wits://localhost/courses/" + courseId + "/contents/" + id;
            entity.progress = 0L;
            entity.text = media.text;
            entity.title = media.title;
            entity.summary = content_short;
            entity.type = media.type;
            entity.uri = media.uri;
            // For type "audio", course 12 and content 34 this gives audio_12_34, so arguments of
            // one type within one content share a key.
            entity.key = media.type + "_" + courseId + "_" + id;
            medias.add(entity);
        }
        return medias;
    }

    /**
     * Minimal course reference; transform reads only its id.
     */
    public static class CourseItemBean {

        private int id;
        private String image_uri;
        private String name;

        public int getId() {
            return id;
        }

        public String getImage_uri() {
            return image_uri;
        }

        public String getName() {
            return name;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImage_uri(String image_uri) {
            this.image_uri = image_uri;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
