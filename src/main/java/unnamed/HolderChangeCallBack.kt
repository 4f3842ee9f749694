/*
 * Implemented by the view holder itself, since the listener casts each holder to this interface.
 */
package unnamed

/**
 * A list row told by [HolderChangeListener] when it comes on screen and when it leaves it.
 */
interface HolderChangeCallBack {

    fun inScreen()

    fun outScreen()
}
