/*
 * Joins the state and progress callbacks. The inherited onPlayerStateChanged forwards to
 * onStateChanged, and register and unregister add and remove the same object both with
 * PlayerStateRegistry and, as its own key, with PlaybackController's progress listeners.
 */
package com.qualeno.framework.media.manager

import com.qualeno.framework.media.PlaybackController
import com.qualeno.framework.media.ProgressListener
import java.util.Observable

/**
 * Follows both the player's states and its progress once registered.
 */
interface PlayerObserver : PlayerStateObserver, ProgressListener {

    fun onStateChanged(observable: Observable?, state: PlayerInstanceState?)

    override fun onPlayerStateChanged(o: Observable?, state: PlayerInstanceState?) {
        onStateChanged(o, state)
    }

    fun register() {
        PlayerStateRegistry.addObserver(this)
        PlaybackController.addProgressListener(this, this)
    }

    fun unregister() {
        PlayerStateRegistry.removeObserver(this)
        PlaybackController.removeProgressListener(this)
    }
}
