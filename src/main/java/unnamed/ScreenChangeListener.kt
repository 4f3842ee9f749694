/*
 * Compares the adapter positions of visible children between scroll events, reporting positions
 * that vanished as detached and new ones as attached. lastList and vhs keep the previous snapshot
 * in matching order, so an index into one selects the holder in the other.
 */
package unnamed

import android.support.v7.widget.RecyclerView
import android.support.v7.widget.RecyclerView.ViewHolder
import androidx.core.view.get
import java.util.LinkedList

/**
 * 屏幕改变监听器
 */
abstract class ScreenChangeListener : RecyclerView.OnScrollListener() {
    var lastList = LinkedList<Int>()

    var vhs = ArrayList<ViewHolder>()

    var lastIndex = 0

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        val newList = LinkedList<Int>()
        val newVhs = ArrayList<ViewHolder>()
        for (i in 0 until recyclerView.childCount) {
            val viewHolder = recyclerView.getChildViewHolder(recyclerView[i])
            newList.add(viewHolder.adapterPosition)
            newVhs.add(viewHolder)
        }
        // Detached positions get the holder saved at the previous scroll, looked up by index.
        for (position: Int in lastList) {
            lastIndex = newList.indexOf(position)
            if (lastIndex == -1) {
                onItemDetached(position, vhs[lastList.indexOf(position)])
            }
        }
        // On the first scroll lastList is empty, so every visible item is reported attached.
        for (position: Int in newList) {
            lastIndex = lastList.indexOf(position)
            if (lastIndex == -1) {
                onItemAttached(position, newVhs[newList.indexOf(position)])
            }
        }
        lastList.clear()
        lastList.addAll(newList)
        vhs.clear()
        vhs.addAll(newVhs)
    }

    /**
     * Item 附加的回调
     */
    abstract fun onItemAttached(position: Int, viewHolder: ViewHolder)

    /**
     * Item 分离的回调
     */
    abstract fun onItemDetached(position: Int, viewHolder: ViewHolder)
}
