/*
 * Holds the results in data, plus a searched flag. The flag separates a list before any search,
 * which shows nothing, from a search that found nothing, which shows one not-found row. Both
 * update methods mark the search as done and redraw the whole list.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup
import android.support.v7.widget.RecyclerView
import com.zalnera.social.bean.search.CircleResultList
import com.zalnera.social.ui.search.card.CircleNotFoundCard
import com.zalnera.social.ui.search.card.CircleResultCard

/**
 * Circles found by a search, one CircleResultCard a row; a search that found none shows a
 * CircleNotFoundCard.
 */
class SearchCircleAdapter(private val context: Context) : RecyclerView.Adapter<BaseCleverHolder<*>>() {

    /**
     * Public and mutable; changes made to it directly neither notify the list nor set searched.
     */
    val data = ArrayList<CircleResultList.CircleResult>()
    private var searched = false

    /** The first page of a new search. */
    fun replaceAllInSearch(results: List<CircleResultList.CircleResult>) {
        // Clearing first makes an empty first page show the not-found row.
        data.clear()
        addAllInSearch(results)
    }

    /** A further page of the same search. */
    fun addAllInSearch(results: List<CircleResultList.CircleResult>) {
        searched = true
        data.addAll(results)
        notifyDataSetChanged()
    }

    /**
     * Before any search: 0 rows; searched with no data: 1; otherwise one row per result.
     */
    override fun getItemCount() = if (searched && data.isEmpty()) 1 else data.size

    /**
     * An empty data list can only mean the single not-found row, since the count is then 0 or 1.
     */
    override fun getItemViewType(position: Int) = if (data.isEmpty()) TYPE_NOT_FOUND else TYPE_CIRCLE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseCleverHolder<*> =
            if (viewType == TYPE_NOT_FOUND) {
                // The card gets full-width layout params because it is built without a parent.
                BaseCleverHolder<Any>(CircleNotFoundCard(context).setMessage("没有找到相关的圈子").apply {
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                })
            } else {
                CircleResultViewHolder(CircleResultCard(context))
            }

    override fun onBindViewHolder(holder: BaseCleverHolder<*>, position: Int) {
        // The not-found row has nothing to bind.
        if (holder is CircleResultViewHolder) holder.setData(data[position])
    }

    class CircleResultViewHolder(card: CircleResultCard) : BaseCleverHolder<CircleResultList.CircleResult>(card.apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }) {
        override fun setData(data: CircleResultList.CircleResult?) {
            super.setData(data)
            // A null result is stored in the holder but not pushed to the card.
            data?.let { (itemView as CircleResultCard).setData(it) }
        }
    }

    companion object {
        const val TYPE_CIRCLE = 0
        const val TYPE_NOT_FOUND = 1
    }
}
