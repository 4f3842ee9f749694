/*
 * Process-wide facade in which every call forwards to WSCNPlayer. It adds only a once-per-process
 * guard around initialize and a play/pause toggle.
 */
package com.qualeno.framework.media

import android.net.Uri
import com.google.android.exoplayer2.SimpleExoPlayer

/**
 * What the app calls to play media; the work is done by WSCNPlayer on its player thread.
 */
object PlaybackController {
    private var initialized = false

    /**
     * Starts the player thread; it runs once per process, later calls keep it.
     */
    @Synchronized
    fun initialize() {
        if (!initialized) {
            WSCNPlayer.initialize()
            initialized = true
        }
    }

    fun getPlayer(): SimpleExoPlayer? = WSCNPlayer.getPlayer()

    fun getCurrentUri(): Uri? = WSCNPlayer.getCurrent()

    fun isPlaying(): Boolean = WSCNPlayer.isPlaying()

    fun prepare(url: String) {
        WSCNPlayer.prepare(url)
    }

    fun prepare(uri: Uri) {
        WSCNPlayer.prepare(uri)
    }

    /**
     * Plays the prepared media on from where it stands.
     */
    fun play() {
        WSCNPlayer.resume()
    }

    /**
     * Pauses what plays, else plays on.
     */
    fun resume() {
        // Reads the playing state first, so a single tap handler can both stop and restart
        // playback.
        if (WSCNPlayer.isPlaying()) WSCNPlayer.pause() else WSCNPlayer.resume()
    }

    fun pause() {
        WSCNPlayer.pause()
    }

    fun seekTo(positionMs: Long) {
        WSCNPlayer.seekTo(positionMs)
    }

    fun stop() {
        WSCNPlayer.stop()
    }

    fun release() {
        WSCNPlayer.release()
    }

    /**
     * The owner object is what removeProgressListener later passes to WSCNPlayer.unRegister, so
     * callers must keep it to unregister.
     */
    fun addProgressListener(any: Any, listener: ProgressListener) {
        WSCNPlayer.register(any, listener)
    }

    fun removeProgressListener(any: Any) {
        WSCNPlayer.unRegister(any)
    }
}
