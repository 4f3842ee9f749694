/*
 * Every row is a bare TextView wrapped in a ViewBinder, and binding passes the item at that
 * position to the binder's setData. The row count is the size of items, so the list stays empty
 * until items are filled.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.zalnera.social.ui.datacenter.data.DataCenterBodyBean

/**
 * Rows of the data center's body; it has none until data is given (DataCenterBodyBean has no fields).
 */
class DataCenterBodyAdapter(context: Context) : BaseRecyclerAdapter<ViewBinder<DataCenterBodyBean>, DataCenterBodyBean>(context) {

    override fun bindItem(holder: ViewBinder<DataCenterBodyBean>, position: Int) {
        holder.setData(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewBinder<DataCenterBodyBean>(TextView(context))

    override fun getItemCount() = items.size
}
