/*
 * Lists circles with cover and name, and reorders them when DragTouchHelper reports a move. items
 * is the only store. Setting data copies the list in and redraws, and reading data returns that
 * same list, so after drags it gives the new order.
 */
package unnamed

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalnera.android.network.image.WitImageView
import com.zalnera.social.R
import com.zalnera.social.bean.circle.CircleDetail
import com.zalnera.social.util.DragTouchHelper

/**
 * The circles of the sort page; a long press drags a row to another place, and data holds the
 * order shown.
 */
class MyCircleListSortAdapter(val context: Context) : RecyclerView.Adapter<MyCircleListSortAdapter.SortHolder>(), DragTouchHelper.DragActions {

    private val items = ArrayList<CircleDetail>()

    var data: List<CircleDetail>
        get() = items
        set(value) {
            items.clear()
            items.addAll(value)
            notifyDataSetChanged()
        }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            SortHolder(LayoutInflater.from(context).inflate(R.layout.item_circle_sort, parent, false))

    override fun onBindViewHolder(holder: SortHolder, position: Int) {
        val circle = items[position]
        holder.cover.setRadius(5).load(circle.image_path)
        holder.name.text = circle.name
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        // A move with an index outside the list is ignored.
        if (fromPosition !in items.indices || toPosition !in items.indices) return
        // The item is removed and then reinserted. In [A, B, C], a move from 0 to 2 takes out A,
        // leaving [B, C], and inserts it at 2, giving [B, C, A].
        items.add(toPosition, items.removeAt(fromPosition))
        notifyItemMoved(fromPosition, toPosition)
    }

    override fun onItemSwiped(position: Int) {
    }

    class SortHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * !! throws at once if the row layout lacks these views.
         */
        val cover: WitImageView = view.findViewById(R.id.iv_circle_cover)!!
        val name: TextView = view.findViewById(R.id.tv_circle_name)!!
    }
}
