/*
 * Marks itself changed before notifying, so each published state reaches observers.
 */
package com.qualeno.framework.media.manager

import java.util.Observable

class PlayerStateNotifier : Observable() {
    fun publishState(state: PlayerInstanceState) {
        setChanged()
        notifyObservers(state)
    }
}
