/*
 * Contract for an audio view whose default bind and unbind register and unregister the
 * implementing view itself with AudioManager.
 */
package com.qualeno.framework.media.manager

import java.util.Observable

/**
 * A view that shows the audio of AudioManager; while bound it is told the player's progress and
 * states.
 */
interface IAudioView {
    fun onProgressChanged(position: Long, secondary: Long)

    fun onStateChanged(observable: Observable?, state: PlayerInstanceState?)

    fun bind() {
        AudioManager.bind(this)
    }

    fun unbind() {
        AudioManager.unbind(this)
    }
}
