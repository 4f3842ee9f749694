/*
 * Data holder for one playable item, identified by key alone. equals and hashCode look only at
 * key, so two entities with different titles or URIs but the same key are equal, and sets and maps
 * treat them as one.
 */
package com.qualeno.framework.media;

import android.support.v4.util.ObjectsCompat;
import android.text.TextUtils;

import java.util.List;

/**
 * One playable medium (an audio or video of a course content). Two entities are the same medium
 * when their keys (type_course_content) are equal.
 */
public class MediaEntity {
    /** content id */
    public String id;
    /** course id */
    public String album_id;
    public String key;
    public String type;
    public String title;
    public String summary;
    public String text;
    public String coverUri;
    public String uri;
    public List<PlayUri> playUris;
    /** route of the content page */
    public String openUri;
    public long progress;
    /** file size in bytes, 0 until known */
    public long size;

    /** The address to play: uri, else the first play uri. */
    public String getUrl() {
        // A non-empty uri always wins. With no play uris the raw uri is returned as it is, even
        // when it is null or empty.
        if (!TextUtils.isEmpty(uri) || playUris == null || playUris.isEmpty()) {
            return uri;
        }
        return playUris.get(0).uri;
    }

    public String getCoverUrl() {
        return coverUri;
    }

    @Override
    public boolean equals(Object o) {
        // A null key equals only another null key.
        return o instanceof MediaEntity && ObjectsCompat.equals(key, ((MediaEntity) o).key);
    }

    @Override
    public int hashCode() {
        return ObjectsCompat.hashCode(key);
    }

    public static class PlayUri {
        public String uri;
    }
}
