// Stand-in for ExoPlayer 2.8 (not served): a source for SmoothStreaming streams.
package com.google.android.exoplayer2.source.smoothstreaming;

import android.net.Uri;

import com.google.android.exoplayer2.offline.FilteringManifestParser;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.manifest.SsManifestParser;
import com.google.android.exoplayer2.upstream.DataSource;

public final class SsMediaSource implements MediaSource {
    private final Uri uri;

    private SsMediaSource(Uri uri) {
        this.uri = uri;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    public static final class Factory {
        private final DefaultSsChunkSource.Factory chunkSourceFactory;
        private final DataSource.Factory manifestDataSourceFactory;
        private FilteringManifestParser<SsManifestParser> manifestParser;

        public Factory(DefaultSsChunkSource.Factory chunkSourceFactory, DataSource.Factory manifestDataSourceFactory) {
            this.chunkSourceFactory = chunkSourceFactory;
            this.manifestDataSourceFactory = manifestDataSourceFactory;
        }

        public Factory setManifestParser(FilteringManifestParser<SsManifestParser> manifestParser) {
            this.manifestParser = manifestParser;
            return this;
        }

        /**
         * Only the URI is used; ExoPlayer builds the source from both factories and the parser,
         * and it rejects setters after creation.
         */
        public SsMediaSource createMediaSource(Uri uri) {
            return new SsMediaSource(uri);
        }
    }
}
