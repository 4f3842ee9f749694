// Stand-in for ExoPlayer 2.8 (not served): a media cache.
package com.google.android.exoplayer2.upstream.cache;

/**
 * Declares none of ExoPlayer's cache methods.
 */
public interface Cache {
}
