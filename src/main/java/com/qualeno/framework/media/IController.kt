/*
 * Callback that a WSCNPlayer controller implements to receive playback state codes and errors; the
 * error may be null.
 */
package com.qualeno.framework.media

import com.google.android.exoplayer2.ExoPlaybackException

/**
 * A controller of WSCNPlayer: told the player's playback state (Player.STATE_*) and its errors, on
 * the player thread.
 */
interface IController {
    fun onPlayerStateChanged(status: Int)

    fun onPlayerError(error: ExoPlaybackException?)
}
