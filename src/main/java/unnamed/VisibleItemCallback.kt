/*
 * Two hooks, one for each direction, each given the adapter position and the holder bound to it.
 */
package unnamed

import android.support.v7.widget.RecyclerView

/**
 * Told by VisibleItemTracker which adapter positions came into view or left it on a scroll.
 */
interface VisibleItemCallback {
    fun onItemShown(position: Int, holder: RecyclerView.ViewHolder)

    fun onItemHidden(position: Int, holder: RecyclerView.ViewHolder)
}
