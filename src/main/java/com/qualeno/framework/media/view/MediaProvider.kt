/*
 * Implemented inside WitsPlayerView.setAction to forward a controller's previous and next presses
 * to its ActionCallback.
 */
package com.qualeno.framework.media.view

/**
 * Supplies the media before and after the one a controller plays, when its previous or next
 * button is pressed.
 */
interface MediaProvider {
    fun requirePre(controller: PlayerSimpleController)

    fun requireNext(controller: PlayerSimpleController)
}
