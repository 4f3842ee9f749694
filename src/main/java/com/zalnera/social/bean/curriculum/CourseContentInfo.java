/*
 * Holds one course content together with its ContentArgs and a JSON schedule string. The getters
 * read duration, progress and seconds from the schedule on each call. transform turns each
 * ContentArgs into a MediaEntity for playback and caches the result in medias.
 */
package com.zalnera.social.bean.curriculum;

import android.text.TextUtils;

import com.zalnera.social.bean.course.CourseDetailEntity;
import com.qualeno.framework.media.MediaEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CollectionUtils;
import unnamed.WscnImageUtils;

public class CourseContentInfo  {

    public String id;
    public String title;
    public String content;
    public String content_short;
    public String url;
    public int pageviews;
    public int display_time;
    public long display_user_id;
    public String content_preview;
    public String content_parsed;
    public int words_count;
    public String image_uri;
    public String source_name;
    public String source_uri;
    public boolean is_trail;
    /**
     * Cache filled by the first transform call that finds it empty. Later calls return it as it
     * is, whatever course argument they get.
     */
    private List<MediaEntity> medias = new ArrayList<>();
    public List<ContentArgs> content_args;
    public boolean is_priced;
    public String schedule;

    /**
     * Changes in place only args whose type is "image", passing their src through addImgMarker;
     * slides are left as they are. content_args must be non-null, or the loop throws.
     */
    public void formatImage() {
        for (ContentArgs arg : content_args) {
            if (TextUtils.equals(ContentArgs.TAG_IMAGE, arg.type)) {
                arg.src = WscnImageUtils.addImgMarker(arg.src);
            }
        }
    }

    public void setContent_args(List<ContentArgs> content_args) {
        this.content_args = content_args;
    }

    /**
     * Compares ids with either a CourseGroupContent or a CourseContentInfo, so a group entry and a
     * content with the same id count as equal. id must be non-null.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof CourseGroupContent) {
            return id.equals(((CourseGroupContent) obj).id);
        } else if (obj instanceof CourseContentInfo) {
            return id.equals(((CourseContentInfo) obj).id);
        }
        return super.equals(obj);
    }

    /**
     * Looks only at the first arg's type, and gives false when the list is null or empty.
     */
    public boolean is_audio() {
        if (CollectionUtils.isEmpty(content_args)) {
            return false;
        }
        return ContentArgs.TAG_AUDIO.equals(content_args.get(0).type);
    }

    public boolean is_video() {
        if (CollectionUtils.isEmpty(content_args)) {
            return false;
        }
        return ContentArgs.TAG_VIDEO.equals(content_args.get(0).type);
    }

    /**
     * Parses the schedule afresh on each call. A missing key gives 0 through optLong, and
     * malformed JSON prints the stack trace and returns 0. For example,
     * {"progress":40,"seconds":120,"duration":600} gives 600.
     */
    public long getDuration() {
        if (schedule == null) return 0;
        try {
            JSONObject scheduleObject = new JSONObject(schedule);
            return scheduleObject.optLong("duration");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int getProgress() {
        if (schedule == null) return 0;
        try {
            JSONObject scheduleObject = new JSONObject(schedule);
            return scheduleObject.optInt("progress");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Parses the schedule twice, once inside getProgress. With the example schedule at progress 40
     * this returns 120, and at progress 100 it returns 0.
     */
    public long getSeconds() {
        // finished content restarts from the beginning
        if (getProgress() == 100 || schedule == null) {
            return 0;
        }
        try {
            JSONObject scheduleObject = new JSONObject(schedule);
            return scheduleObject.optLong("seconds");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Builds one MediaEntity per arg, all sharing this content's id and summary. The cover falls
     * back to image_uri when the arg has none. For type "video", course "12" and id "34", the key
     * is "video_12_34".
     */
    public List<MediaEntity> transform(String courseId) {
        if (!CollectionUtils.isEmpty(medias)) {
            return medias;
        }

        MediaEntity media;
        for (ContentArgs item : content_args) {
            media = new MediaEntity();
            media.coverUri = TextUtils.isEmpty(item.cover_img_uri) ? image_uri : item.cover_img_uri;
            media.id = id;
            media.playUris = item.play_uris;
            media.openUri = "wits://localhost/courses/" + courseId +
                    "/contents/" + id;
            media.progress = 0;
            media.text = item.text;
            media.title = item.title;
            media.summary = content_short;
            media.type = item.type;
            media.uri = item.uri;
            media.key = item.type + "_" + courseId + "_" + id;
            media.album_id = "" + courseId;
            medias.add(media);
        }
        return medias;
    }
    /**
     * Works like the other transform, but takes the course id from info and adds list_type as a
     * query parameter to openUri. info must be non-null, because it is read before the cache
     * check.
     */
    public List<MediaEntity> transform(CourseDetailEntity.CourseInfoBean info) {
        String courseId="" + info.getId();
        if (!CollectionUtils.isEmpty(medias)) {
            return medias;
        }

        MediaEntity media;
        for (ContentArgs item : content_args) {
            media = new MediaEntity();
            media.coverUri = TextUtils.isEmpty(item.cover_img_uri) ? image_uri : item.cover_img_uri;
            media.id = id;
            media.playUris = item.play_uris;
            media.openUri = "wits://localhost/courses/" + courseId +
                    "/contents/" + id+ "?list_type="+info.list_type;
            media.progress = 0;
            media.text = item.text;
            media.title = item.title;
            media.summary = content_short;
            media.type = item.type;
            media.uri = item.uri;
            media.key = item.type + "_" + courseId + "_" + id;
            media.album_id = "" + courseId;
            medias.add(media);
        }
        return medias;
    }
}
