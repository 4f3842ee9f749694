// Stand-in for ExoPlayer 2.8 (not served): a source for plain media files (mp3, mp4, ...).
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

public final class ExtractorMediaSource implements MediaSource {
    private final Uri uri;
    private final DataSource.Factory dataSourceFactory;
    private final String customCacheKey;

    private ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory, String customCacheKey) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
        this.customCacheKey = customCacheKey;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    public static final class Factory {
        private final DataSource.Factory dataSourceFactory;
        private String customCacheKey;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        /** The key the media is cached under, instead of its URI. */
        public Factory setCustomCacheKey(String customCacheKey) {
            this.customCacheKey = customCacheKey;
            return this;
        }

        /**
         * The factory and cache key only stay stored here, and setters still work after creation;
         * ExoPlayer reads media through them and rejects later setters.
         */
        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(uri, dataSourceFactory, customCacheKey);
        }
    }
}
