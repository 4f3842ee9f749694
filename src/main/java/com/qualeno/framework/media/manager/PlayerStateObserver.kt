/*
 * Turns untyped Observer updates into typed PlayerInstanceState callbacks; a failed cast or
 * handler exception is printed, not rethrown.
 */
package com.qualeno.framework.media.manager

import java.util.Observable
import java.util.Observer

interface PlayerStateObserver : Observer {
    override fun update(o: Observable?, arg: Any?) {
        try {
            onPlayerStateChanged(o, arg as PlayerInstanceState)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun onPlayerStateChanged(o: Observable?, state: PlayerInstanceState?)
}
