package unnamed

import android.support.v7.widget.RecyclerView
import java.util.LinkedList

/**
 * Keeps the holders that are RecyclerView children at the last scroll. Calls onVisible or
 * onInvisible on VisibilityAwareHolder holders when that set changes.
 */
class ViewHolderScrollListener : RecyclerView.OnScrollListener() {

    var viewHolders = LinkedList<RecyclerView.ViewHolder>()

    // Checks the list against itself, so no holder is ever notified here.
    fun recycleDetachedHolders() {
        for (vh in viewHolders) {
            if (!viewHolders.contains(vh)) {
                (vh as? VisibilityAwareHolder)?.onInvisible()
            }
        }
    }

    // Notifies holders that left the visible children and holders that newly entered them.
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val freshList = LinkedList<RecyclerView.ViewHolder>()
        for (i in 0 until recyclerView.childCount) {
            freshList.add(recyclerView.getChildViewHolder(recyclerView.getChildAt(i)))
        }
        // Holders that left are notified before holders that entered. Holders not implementing
        // VisibilityAwareHolder are skipped.
        for (vh in viewHolders) {
            if (!freshList.contains(vh)) {
                (vh as? VisibilityAwareHolder)?.onInvisible()
            }
        }
        for (vh in freshList) {
            if (!viewHolders.contains(vh)) {
                (vh as? VisibilityAwareHolder)?.onVisible()
            }
        }
        // Refills the same list in place, so the viewHolders reference keeps pointing at the
        // latest snapshot.
        viewHolders.clear()
        viewHolders.addAll(freshList)
    }
}
