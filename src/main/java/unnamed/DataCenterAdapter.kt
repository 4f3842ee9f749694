/*
 * Adapter for a fixed two-row list with a head view at position 0 and a body view at position 1.
 * getItemViewType maps position to type 0 or 1, and onCreateViewHolder builds the matching view.
 * bindItem then dispatches on the itemView's runtime class rather than on list data.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup
import com.zalnera.social.ui.datacenter.data.DataCenterBean
import com.zalnera.social.ui.datacenter.widget.DataCenterBodyView
import com.zalnera.social.ui.datacenter.widget.DataCenterHeadView

class DataCenterAdapter(context: Context) : BaseRecyclerAdapter<ViewBinder<DataCenterBean>, DataCenterBean>(context) {

    /**
     * Item data is never read: the head view is reset and the body view refreshed by its own
     * setData.
     */
    override fun bindItem(holder: ViewBinder<DataCenterBean>?, position: Int) {
        holder?.itemView?.let{
            when (it) {
                is DataCenterHeadView -> it.reset()
                is DataCenterBodyView -> it.setData()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewBinder<DataCenterBean> =
            if (viewType == 0) {
                ViewBinder(DataCenterHeadView(context))
            } else {
                ViewBinder(DataCenterBodyView(context))
            }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) 0 else 1
    }

    /**
     * The count stays 2 whatever data the adapter holds.
     */
    override fun getItemCount(): Int = 2
}
