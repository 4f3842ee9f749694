/*
 * Holders that don't implement HolderChangeCallBack are passed over by the safe cast.
 */
package unnamed

import android.support.v7.widget.RecyclerView.ViewHolder

/**
 * Tells the rows of a list that are [HolderChangeCallBack]s when they scroll on and off screen.
 */
class HolderChangeListener : ScreenChangeListener() {

    override fun onItemAttached(position: Int, viewHolder: ViewHolder) {
        (viewHolder as? HolderChangeCallBack)?.inScreen()
    }

    override fun onItemDetached(position: Int, viewHolder: ViewHolder) {
        (viewHolder as? HolderChangeCallBack)?.outScreen()
    }

    /** The rows still on screen are told they left it; the listener starts afresh. */
    fun release() {
        // Each tracked holder is told first, since clearing vhs before that would lose the rows
        // that are still showing.
        vhs.forEach { (it as? HolderChangeCallBack)?.outScreen() }
        vhs.clear()
        lastList.clear()
    }
}
