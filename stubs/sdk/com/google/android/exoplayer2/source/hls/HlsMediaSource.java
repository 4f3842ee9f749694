// Stand-in for ExoPlayer 2.8 (not served): a source for HLS streams.
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;

import com.google.android.exoplayer2.offline.FilteringManifestParser;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParser;
import com.google.android.exoplayer2.upstream.DataSource;

public final class HlsMediaSource implements MediaSource {
    private final Uri uri;

    private HlsMediaSource(Uri uri) {
        this.uri = uri;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    public static final class Factory {
        private final DataSource.Factory dataSourceFactory;
        private FilteringManifestParser<HlsPlaylistParser> playlistParser;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public Factory setPlaylistParser(FilteringManifestParser<HlsPlaylistParser> playlistParser) {
            this.playlistParser = playlistParser;
            return this;
        }

        /**
         * Only the URI is used; ExoPlayer's source loads through the factory and parser, and later
         * setters are rejected.
         */
        public HlsMediaSource createMediaSource(Uri uri) {
            return new HlsMediaSource(uri);
        }
    }
}
