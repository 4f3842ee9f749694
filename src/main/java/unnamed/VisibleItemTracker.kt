/*
 * Reports items entering and leaving a RecyclerView's visible area by diffing the children's
 * adapter positions after each scroll against the previous snapshot. Positions missing now get
 * onItemHidden with their old ViewHolder, new ones get onItemShown, and the snapshot is then
 * replaced.
 */
package unnamed

import android.support.v7.widget.RecyclerView
import androidx.core.view.get
import java.util.ArrayList
import java.util.LinkedList

class VisibleItemTracker(val callback: VisibleItemCallback) : RecyclerView.OnScrollListener() {

    /**
     * Kept index-aligned with lastViewHolders, so a position's index finds its holder; both start
     * empty, so the first scroll reports every visible item as shown.
     */
    var lastPositions = LinkedList<Int>()
    var lastViewHolders = ArrayList<RecyclerView.ViewHolder>()
    /**
     * Only a scratch value; -1 means the position was not found in the other snapshot.
     */
    var changedIndex: Int = 0

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

        super.onScrolled(recyclerView, dx, dy)

        val currentVisibleItemPositions = LinkedList<Int>()
        val currentViewHolders = ArrayList<RecyclerView.ViewHolder>()

        recyclerView.run {

            for (i in 0 until childCount) {

                val holder = getChildViewHolder(recyclerView[i])
                val pos = holder.adapterPosition

                currentVisibleItemPositions += pos
                currentViewHolders += holder

            }

            // Items that were visible before but are gone now
            for (pos in lastPositions) {

                changedIndex = currentVisibleItemPositions.indexOf(pos)

                if (changedIndex == -1)
                    callback.onItemHidden(pos, lastViewHolders[lastPositions.indexOf(pos)])
            }

            // Items that have just become visible
            for (pos in currentVisibleItemPositions) {

                changedIndex = lastPositions.indexOf(pos)

                if (changedIndex == -1)
                    callback.onItemShown(pos, currentViewHolders[currentVisibleItemPositions.indexOf(pos)])
            }

            lastPositions.clear()
            lastPositions.addAll(currentVisibleItemPositions)

            lastViewHolders.clear()
            lastViewHolders.addAll(currentViewHolders)
        }
    }
}
