// Stand-in for ExoPlayer 2.8 (not served): a listener of data transfers by sources of type S. The
// stand-in player transfers no media data, so no event reaches it.
package com.google.android.exoplayer2.upstream;

/**
 * Declares none of ExoPlayer's transfer callbacks.
 */
public interface TransferListener<S> {
}
