// Stand-in for ExoPlayer 2.8 (not served): a source of media data and its factory. The stand-in
// player reads no media data, so these only carry the configuration the app builds.
package com.google.android.exoplayer2.upstream;

/**
 * Declares none of ExoPlayer's open, read, getUri or close.
 */
public interface DataSource {
    interface Factory {
    }
}
