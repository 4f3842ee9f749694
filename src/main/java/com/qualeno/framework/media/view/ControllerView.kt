/*
 * Base class for player controls that subscribes itself to WSCNPlayer, for controller and progress
 * callbacks, only while attached to a window, so a detached view receives nothing. State and error
 * callbacks are posted to the view's message queue before they reach the abstract handlers, while
 * progress is passed straight through. Button actions call PlaybackController.
 */
package com.qualeno.framework.media.view

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.android.exoplayer2.ExoPlaybackException
import com.qualeno.framework.media.IController
import com.qualeno.framework.media.PlaybackController
import com.qualeno.framework.media.ProgressListener
import com.qualeno.framework.media.WSCNPlayer

/**
 * A player's control surface: while attached it is told the player's states, errors (on the UI
 * thread) and progress, and its buttons drive PlaybackController.
 */
abstract class ControllerView(ctx: Context, attributeSet: AttributeSet? = null) : FrameLayout(ctx, attributeSet),
        IController, ProgressListener {

    /** Asked for the previous / next media. */
    var mediaProvider: MediaProvider? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registered with this as both key and listener, matching the removal by this in
        // onDetachedFromWindow.
        WSCNPlayer.addController(this, this)
        WSCNPlayer.register(this, this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        WSCNPlayer.removeController(this)
        WSCNPlayer.unRegister(this)
    }

    override fun onPlayerStateChanged(status: Int) {
        // post moves the call onto the UI thread, since the player reports from its own thread.
        post { onStatusChanged(status) }
    }

    override fun onPlayerError(error: ExoPlaybackException?) {
        post { onError(error) }
    }

    override fun onProgress(position: Long, buffered: Long) {
        onProgressChanged(position, buffered)
    }

    abstract fun onDiscontinuity(reason: Int)

    abstract fun onStatusChanged(status: Int)

    abstract fun onError(error: ExoPlaybackException?)

    abstract fun onProgressChanged(position: Long, bufferPosition: Long)

    fun isPlaying(): Boolean = PlaybackController.isPlaying()

    fun onSeekTo(positionMs: Long) {
        PlaybackController.seekTo(positionMs)
    }

    fun onPause() {
        PlaybackController.pause()
    }

    /**
     * Any subclass other than PlayerSimpleController does nothing on next or previous, because
     * MediaProvider takes only that type.
     */
    fun onNext() {
        (this as? PlayerSimpleController)?.let { mediaProvider?.requireNext(it) }
    }

    fun onPrevious() {
        (this as? PlayerSimpleController)?.let { mediaProvider?.requirePre(it) }
    }

    /** Fullscreen is the landscape orientation of the activity. */
    fun onFullscreen(fullscreen: Boolean) {
        (context as? Activity)?.requestedOrientation = if (fullscreen) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
}
