// Stand-in for ExoPlayer 2.8 (not served): a sink for media data (the cache's writer) and its
// factory.
package com.google.android.exoplayer2.upstream;

/**
 * Declares no open, write or close, unlike ExoPlayer's DataSink.
 */
public interface DataSink {
    interface Factory {
    }
}
