/*
 * Describes one piece of course content, such as an image, slide, audio or video, with its media
 * and text fields. getArgType reduces the type tag to one of three int constants.
 */
package com.zalnera.social.bean.curriculum;

import android.text.TextUtils;

import com.qualeno.framework.media.MediaEntity;

import java.util.List;

public class ContentArgs {

    public static final String TAG_SLIDE = "slide";
    public static final String TAG_IMAGE = "image";
    public static final String TAG_AUDIO = "audio";
    public static final String TAG_VIDEO = "video";

    public static final int IMAGE = 0;
    public static final int VIDEO = 1;
    public static final int AUDIO = 2;

    public String id;
    public String type;
    // 视频
    public String uri;
    public String cover_img_uri;
    public List<MediaEntity.PlayUri> play_uris;

    // 图文
    public String text;
    public float width;
    public int height;
    public String src;

    public String placeholder;

    public String title;
    public List<String> uris;

    /**
     * TextUtils.equals accepts null, so a null or unknown type does not throw. Image, slide, null
     * and any unknown tag all give IMAGE (0), "audio" gives AUDIO (2) and "video" gives VIDEO (1).
     */
    public int getArgType() {
        if (TextUtils.equals(type, TAG_IMAGE)) {
            return IMAGE;
        } else{
            if (TextUtils.equals(type, TAG_AUDIO)) {
                return AUDIO;
            } else if (TextUtils.equals(type, TAG_VIDEO)) {
                return VIDEO;
            } else if (TextUtils.equals(type, TAG_SLIDE)) {
                return IMAGE;
            } else {
                return IMAGE;
            }
        }
    }
}
