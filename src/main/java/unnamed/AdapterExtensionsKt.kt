/*
 * Helpers for joining adapters: concat and prepareAdapters call delFooterView on both
 * BaseAdapters, and the plus operator wraps two RecyclerView adapters in one ConcatAdapter.
 */
package unnamed

import android.support.v7.widget.RecyclerView

/**
 * Returns the receiver itself, not a combined adapter, once both footers are removed.
 */
fun <T> BaseAdapter<T>.concat(adapter: BaseAdapter<T>): BaseAdapter<T> {
    delFooterView()
    val selfFooter = footerView
    adapter.delFooterView()
    val otherFooter = adapter.footerView
    return this
}

fun <T> prepareAdapters(adapter: BaseAdapter<T>, adapter2: BaseAdapter<T>) {
    adapter.delFooterView()
    val footer = adapter.footerView
    adapter2.delFooterView()
    val footer2 = adapter2.footerView
}


/**
 * 将两个adapter进行合并
 */
operator fun <T:RecyclerView.ViewHolder> RecyclerView.Adapter<T>.plus(adapter2: RecyclerView.Adapter<T>): RecyclerView.Adapter<T>
        = ConcatAdapter(this, adapter2)
