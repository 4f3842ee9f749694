/*
 * Single callback that ControllerView and PlayerObserver implement to follow playback.
 */
package com.qualeno.framework.media

/**
 * Told the playing position and the buffered position (ms) on every progress tick of the player.
 */
interface ProgressListener {
    fun onProgress(position: Long, buffered: Long)
}
