/*
 * Stores one PlayerInstanceState per media path and relays published states to observers through
 * one notifier. Keys drop the query string, so paths differing only in query share an entry.
 */
package com.qualeno.framework.media.manager

import android.net.Uri
import java.util.concurrent.ConcurrentHashMap

object PlayerStateRegistry {
    private val states = ConcurrentHashMap<String, PlayerInstanceState>()
    private val notifier = PlayerStateNotifier()

    fun putState(path: String, state: PlayerInstanceState) {
        states[Uri.parse(path).buildUpon().clearQuery().build().toString()] = state
    }

    fun removeObserver(obs: PlayerStateObserver) {
        notifier.deleteObserver(obs)
    }

    fun getState(path: String): PlayerInstanceState {
        // An unknown path returns a fresh default state, which is not stored.
        return states[Uri.parse(path).buildUpon().clearQuery().build().toString()] ?: PlayerInstanceState()
    }

    fun addObserver(obs: PlayerStateObserver) {
        notifier.addObserver(obs)
    }

    fun publishState(state: PlayerInstanceState) {
        notifier.publishState(state)
    }
}
