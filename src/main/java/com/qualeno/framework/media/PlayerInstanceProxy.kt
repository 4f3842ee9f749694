/*
 * Callbacks for a view tied to one player instance; here play-when-ready arrives as an Int rather
 * than a Boolean.
 */
package com.qualeno.framework.media

import com.google.android.exoplayer2.ExoPlaybackException

/**
 * A view that stands for one player instance and is told its error, state and play-when-ready.
 */
interface PlayerInstanceProxy {
    fun onError(error: ExoPlaybackException?)

    fun onPlayerStateChanged(playbackState: Int)

    fun onPlayWhenReadyChanged(playWhenReady: Int)
}
